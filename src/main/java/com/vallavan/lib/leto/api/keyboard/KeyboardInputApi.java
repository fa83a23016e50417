/*
 * Provides a text input bar for script code. The bar is inflated once in the constructor, attached
 * hidden to the bottom of the activity's decor view, and shown along with the soft keyboard by
 * showKeyboard. While it is visible, each text change is published as onKeyboardInput and each
 * recognised editor action as onKeyboardConfirm. hideKeyboard hides the bar and publishes
 * onKeyboardComplete with the final text. A global layout listener keeps the bar's bottom margin
 * equal to the height the keyboard covers, and the bar's visibility decides whether requests
 * change anything and whether events are sent.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.ViewUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {
        "showKeyboard", "hideKeyboard", "updateKeyboard"})
public final class KeyboardInputApi extends BaseApi implements TextWatcher,
        ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    private ViewGroup decorView;
    private View inputBar;
    private EditText inputField;
    // Recomputed from confirmHold by every showKeyboard call, and read by onEditorAction to decide
    // whether to consume the action.
    private boolean dismissOnConfirm;

    public KeyboardInputApi(Context context) {
        super(context);
        // mContext must be an Activity. The bar is added to its decor view once here and reused by
        // every later showKeyboard call.
        decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        inputBar = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_input_bar"), null);
        inputField = (EditText) inputBar.findViewById(MResource.getIdByName(mContext, "R.id.input"));
        inputField.setOnEditorActionListener(this);
        inputField.addTextChangedListener(this);
        dismissOnConfirm = true;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // This starting margin clears the navigation bar. onGlobalLayout replaces it with the
        // measured covered height on each later layout pass.
        layoutParams.bottomMargin = ViewUtil.getNavigationBarHeight((Activity) mContext);
        decorView.addView(inputBar, layoutParams);
        // Added as GONE so onTextChanged stays silent until showKeyboard makes the bar visible.
        inputBar.setVisibility(View.GONE);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public final void showKeyboard(String service, String svrData,
                                   IApiCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject(svrData);
            final String defaultValue = jsonObject.optString("defaultValue", "");
            final int maxLength = jsonObject.optInt("maxLength", 0);
            final boolean multiple = jsonObject.optBoolean("multiple", false);
            final boolean confirmHold = jsonObject.optBoolean("confirmHold", false);
            final String confirmType = jsonObject.optString("confirmType", "done");
            // Applied before the visibility check, so a repeated call while the bar is open still
            // updates confirmHold but ignores the default value and every other option.
            dismissOnConfirm = !confirmHold;
            if (inputBar.getVisibility() == View.VISIBLE) {
                callback.onResult(buildResult(0, null));
                return;
            }
            // setText triggers onTextChanged, but the bar is still GONE here, so no
            // onKeyboardInput event is sent for the default value.
            inputField.setText(defaultValue);
            inputField.setSingleLine(!multiple);
            // Multiple mode lets the field grow to at most four lines, while single mode stays at
            // one.
            inputField.setMaxLines(multiple ? 4 : 1);
            inputField.setMinLines(1);
            // A maxLength of 0 or less means no limit. The empty filter array also clears any
            // limit left by an earlier call.
            if (maxLength > 0) {
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            } else {
                inputField.setFilters(new InputFilter[0]);
            }
            // Unknown confirmType values fall back to IME_ACTION_UNSPECIFIED, which onEditorAction
            // still treats as a confirm.
            switch (confirmType) {
                case "done":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                case "next":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;
                case "search":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "go":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;
                case "send":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;
                default:
                    inputField.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
            }

            // The bar is made visible before focus is requested, so focus lands on a shown field.
            // SHOW_IMPLICIT requests the keyboard without forcing it.
            inputBar.setVisibility(View.VISIBLE);
            inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }

    public final void hideKeyboard(String service, String svrData,
                                   IApiCallback callback) {
        // Acts only while the bar is showing, so two consecutive calls publish onKeyboardComplete
        // once. Both calls still answer with code 0.
        if (inputBar.getVisibility() == View.VISIBLE) {
            inputBar.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputBar.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            publishEvent("onKeyboardComplete", wrapValue(inputField.getText().toString()));
        }
        callback.onResult(buildResult(0, null));
    }

    public final void updateKeyboard(String service, String svrData,
                                     IApiCallback callback) {
        try {
            final String value = new JSONObject(svrData).optString("value", "");
            // Setting text while the bar is visible fires onTextChanged, so the game receives its
            // own update back as an onKeyboardInput event.
            inputField.setText(value);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }

    @Override
    public final void onGlobalLayout() {
        // The visible frame excludes the area the keyboard covers. For example, a decor height of
        // 1920 and a visible bottom of 1200 give a margin of 720, lifting the bar above the
        // keyboard. The params are reset only when the value changes, because setLayoutParams
        // triggers another layout pass and this listener with it.
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int bottom = decorView.getHeight() - rect.bottom;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inputBar.getLayoutParams();
        if (layoutParams.bottomMargin != bottom) {
            layoutParams.bottomMargin = bottom;
            inputBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_NONE and IME_ACTION_PREVIOUS are not listed, so those ids publish nothing but
        // still reach the return value below.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                publishEvent("onKeyboardConfirm", wrapValue(inputField.getText().toString()));
                break;

        }
        // consuming the action keeps the keyboard open when confirmHold was requested
        return !dismissOnConfirm;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Gated on visibility, so text set while the bar is hidden produces no event.
        if (inputBar.getVisibility() == View.VISIBLE) {
            publishEvent("onKeyboardInput", wrapValue(s.toString()));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    // Builds {"value": text} for all three keyboard events. A caught JSONException is ignored and
    // the object is returned as built so far.
    private static JSONObject wrapValue(String value) {
        final JSONObject result = new JSONObject();
        try {
            result.put("value", value);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
