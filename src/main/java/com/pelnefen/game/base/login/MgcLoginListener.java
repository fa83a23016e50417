package com.pelnefen.game.base.login;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

/** The end of a sign-in through the login dialog (LoginDialogHelper). */
public interface MgcLoginListener {
    void loginSuccess(LoginResultBean loginResultBean);

    void loginError(LoginErrorMsg loginErrorMsg);
}
