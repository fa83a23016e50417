// Stand-in for the sign-in service, which can't be had here: the login screen signs in, at a tap, as the
// BBS stand-in server's user u9 with a fresh token, and closes.
package com.renrimex.blockchain.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;

import java.util.UUID;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterViewModel.getInstance(getApplication())
                        .setUserLoginInfo(new UserLoginInfo("u9", UUID.randomUUID().toString(), null));
                finish();
            }
        });
        setContentView(button);
    }
}
