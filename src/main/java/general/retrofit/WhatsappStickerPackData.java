/*
 * Models a sticker pack listing: wss holds a WhatsappItem whose item field stays a raw
 * JsonElement, because the reply may send one pack as an object or several as an array.
 * getItemList turns either shape into a List<itemData> with a new Gson on each call. itemData
 * exposes the pack fields under accessor names that differ from their JSON keys.
 */
package general.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WhatsappStickerPackData {

    /**
     * Starts non-null so getWSS works before any parse; the JSON key is wss, the field name, not
     * WSS.
     */
    private WhatsappItem wss = new WhatsappItem();

    public WhatsappItem getWSS() {
        return  wss;
    }

    public void setWSS(WhatsappItem wss) {
        this.wss = wss;
    }

    public class WhatsappItem{
        private JsonElement item;
        /**
         * Stored as sent and never checked against the number of parsed items.
         */
        private int item_count;




        public List<itemData> getItemList() {

            List<itemData> itemDataList = new ArrayList();

            // A single object becomes a one-entry list; an array is read directly, and a missing
            // or null item comes back as null.
            if (item instanceof JsonObject) {
                itemDataList.add(itemDataComponentForObject(item));
            } else {
                Type listType = new TypeToken<List<itemData>>(){}.getType();
                itemDataList = new Gson().fromJson(item, listType);
            }

           return itemDataList;
        }

        public itemData itemDataComponentForObject(JsonElement jsonElement) {

            Type listType = new TypeToken<itemData>(){}.getType();

            return new Gson().fromJson(jsonElement, listType);

        }

        public int getItemCount() {
            return item_count;
        }


        public void setItemCount(int item_count) {
            this.item_count = item_count;
        }
    }

    /**
     * Field names are the JSON keys; e.g. getStickerPackCreateDate returns createdby_c.
     */
    public class itemData{
        private String id;
        private String name_c;
        private String name_e;
        private String createdby_c;
        private String createdby_e;
        private String download_link;

        public String getStickerPackCreateDate() {
            return createdby_c;
        }

        public String getStickerPackDateEnd() {
            return createdby_e;
        }

        public String getStickerPackDownloadLink() {
            return download_link;
        }

        public String getStickerPackID() {
            return id;
        }

        public String getStickerPackNameC() {
            return name_c;
        }

        public String getStickerPackNameE() {
            return name_e;
        }

        public void setStickerPacDownloadLink(String download_link) {
            this.download_link = download_link;
        }
        public void setStickerPackCreateDate(String createdby_c) {
            this.createdby_c = createdby_c;
        }

        public void setStickerPackDateEnd(String createdby_e) {
            this.createdby_e = createdby_e;
        }

        public void setStickerPackID(String id) {
            this.id = id;
        }

        public void setStickerPackNameC(String name_c) {
            this.name_c = name_c;
        }

        public void setStickerPackNameE(String name_e) {
            this.name_e = name_e;
        }


    }


}
