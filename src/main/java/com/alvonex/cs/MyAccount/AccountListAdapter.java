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
import com.bumptech.glide.b;
import com.bumptech.glide.load.q.d.j_2;
import com.bumptech.glide.load.q.d.y;
import com.bumptech.glide.r.f_2;

import com.alvonex.cs.activitycallback.AppState;

import general.GeneralActivity;
import general.UserLoginProfile;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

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
        GeneralActivity generalActivity = (GeneralActivity) activity;

        f_2 options =  new f_2().h0(new j_2 ( )  , new y (20) );
        String profileImage64 = generalActivity.getSingleStringSharedPreferences("user_personal_image","image_base64_"+accountList.get(position).getMrt(),"");

        if(accountList.get(position).getMrt().equals(generalActivity.getLoginMrt())){
            if(AppState.profileData.getPROFILE().getPICImg()==null){
                holder.profileImage.setImageDrawable(generalActivity.getResources().getDrawable(R.drawable.ic_profile_pic));
            }else{
                b.v(generalActivity).p(AppState.profileData.getPROFILE().getPICImg()).a(options).u0(holder.profileImage);
            }
        }else{
            if(!generalActivity.getSingleStringSharedPreferences("user_personal_image","image_base64_"+accountList.get(position).getMrt(),"").equalsIgnoreCase("")) {
                Bitmap personalImage = generalActivity.decodeImageFromBase64(profileImage64);
                if(personalImage != null)
                    b.t(activity).p(personalImage).a(options).u0(holder.profileImage);
            }
        }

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
