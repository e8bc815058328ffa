/*
 * Shown when microphone access has been refused, it offers to open this app's system settings page
 * to grant access, or to go back.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmemex.sdk86easy.R;

public class VoicePermissionFrag extends BaseFragment implements View.OnClickListener{
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_voice_permission, null);

        TextView permissionHead = view.findViewById(R.id.voice_permission_head);
        TextView permissionBody = view.findViewById(R.id.voice_permission_body);

        Button settingBtn = view.findViewById(R.id.voice_permission_settingBtn);
        settingBtn.setOnClickListener(this);

        Button backBtn = view.findViewById(R.id.voice_permission_backBtn);
        backBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.voice_permission_settingBtn){
            Intent intent = new Intent();
            // Opens the details page for this package, where the user can grant the microphone
            // permission.
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }else if(id == R.id.voice_permission_backBtn){
            // Delegates to the activity, which ignores back while a call is in progress.
            getActivity().onBackPressed();
        }
    }
}
