package general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ContactUs.Shop;

import java.util.ArrayList;

/**
 * The shops of one district section of the Contact Us shop list, one row each in list order, so a
 * row's position indexes the same list the section's click listener reads. A row shows the shop
 * name and address in the app language; the "show all shops" row has an empty address.
 */
public class RecycleListAdapterForContactUs extends RecyclerView.Adapter<RecycleListAdapterForContactUs.ShopRowHolder> {
    GeneralActivity activity;
    ArrayList<Shop> shops;

    public RecycleListAdapterForContactUs(GeneralActivity activity, ArrayList<Shop> shops) {
        this.activity = activity;
        this.shops = shops;
    }

    static class ShopRowHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;

        ShopRowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.contactus_shop_name);
            addressView = itemView.findViewById(R.id.contactus_shop_address);
        }
    }

    @NonNull
    @Override
    public ShopRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contactus_shop, parent, false);
        return new ShopRowHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopRowHolder holder, int position) {
        Shop shop = shops.get(position);
        boolean isChinese = activity.getAppLanguage().equalsIgnoreCase("zh");
        holder.nameView.setText(isChinese ? shop.getNameChinese() : shop.getNameEnglish());
        String address = isChinese ? shop.getAddressChinese() : shop.getAddressEnglish();
        holder.addressView.setText(address);
        holder.addressView.setVisibility(address == null || address.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }
}
