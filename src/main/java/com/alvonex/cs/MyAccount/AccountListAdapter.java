/*
 * Binds a list of UserLoginProfile entries to RecyclerView rows, each showing the profile's Mrt
 * value, a nickname or a name looked up by that value, and a rounded profile picture.
 * onCreateViewHolder inflates the row layout, the ViewHolder caches its three views, and
 * onBindViewHolder fills them for each position. The Activity passed to the constructor must be a
 * GeneralActivity, because binding casts it to reach shared preferences, the login Mrt and image
 * decoding.
 */
package com.alvonex.cs.MyAccount;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.alvonex.cs.activitycallback.AppState;

import general.GeneralActivity;
import general.UserLoginProfile;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    /**
     * Held by reference and read by position on every bind; getItemCount returns its size.
     */
    private List<UserLoginProfile> accountList;
    private Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mobileNoText , nicknameText;
        public ImageView profileImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mobileNoText = (TextView)itemView.findViewById(R.id.mobile_no);
            profileImage = (ImageView)itemView.findViewById(R.id.profileImage);
            nicknameText = (TextView)itemView.findViewById(R.id.nick_name);
        }

    }

    public AccountListAdapter(Activity context,List<UserLoginProfile> accountList){
        this.accountList = accountList;
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mobileNoText.setText(accountList.get(position).getMrt());
        // Throws ClassCastException if the adapter was built with an Activity that is not a
        // GeneralActivity.
        GeneralActivity generalActivity = (GeneralActivity) activity;

        // Crops to fill the view, then rounds the corners with a radius of 20 pixels; both image
        // loads below use these options.
        RequestOptions options =  new RequestOptions().transform(new CenterCrop( )  , new RoundedCorners(20) );
        // The cached image for this account is read from the "user_personal_image" preferences
        // under a key of image_base64_ followed by the Mrt, and is an empty string when no image
        // is stored.
        String profileImage64 = generalActivity.getSingleStringSharedPreferences("user_personal_image","image_base64_"+accountList.get(position).getMrt(),"");

        // The logged-in account takes its picture from AppState's profile data rather than from
        // the cached string.
        if(accountList.get(position).getMrt().equals(generalActivity.getLoginMrt())){
            if(AppState.profileData.getPROFILE().getPICImg()==null){
                holder.profileImage.setImageDrawable(generalActivity.getResources().getDrawable(R.drawable.ic_profile_pic));
            }else{
                Glide.with(generalActivity).load(AppState.profileData.getPROFILE().getPICImg()).apply(options).into(holder.profileImage);
            }
        }else{
            // Rows are recycled, so any pending Glide load from an earlier binding is cancelled
            // and the default icon is set first; otherwise another account's picture could stay in
            // this row or arrive late.
            Glide.with(activity).clear(holder.profileImage);
            holder.profileImage.setImageDrawable(generalActivity.getResources().getDrawable(R.drawable.ic_profile_pic));
            if(!generalActivity.getSingleStringSharedPreferences("user_personal_image","image_base64_"+accountList.get(position).getMrt(),"").equalsIgnoreCase("")) {
                Bitmap personalImage = generalActivity.decodeImageFromBase64(profileImage64);
                // A failed decode gives null, which leaves the default icon in place.
                if(personalImage != null)
                    Glide.with(activity).load(personalImage).apply(options).into(holder.profileImage);
            }
        }

        // An empty nickname falls back to a name looked up by the Mrt.
        if(!accountList.get(position).getNickname().equalsIgnoreCase("")){
            holder.nicknameText.setText(accountList.get(position).getNickname());
        }else{
            holder.nicknameText.setText(generalActivity.getLoginNameByMRT(accountList.get(position).getMrt()));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manage_acc_recyclerview_items,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

}
