/*
 * Shows a full-width sheet at the bottom of the screen for picking one of three sex options,
 * highlighting the current one. userSexCheckSet seeds the value and repaints, but it does not show
 * the dialog. Tapping an option changes only sex_type and the highlight. The value is reported
 * only when submit is tapped, which passes sex_type to the UserSexCheck listener and cancels the
 * dialog. Cancel, back and outside taps close the dialog without reporting.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

public class UserSexCheckContentWindow extends Dialog implements View.OnClickListener {

    private Context context;
    private View user_sex_check_layout;
    private TextView sex_check01;
    private TextView sex_check02;
    private TextView sex_check03;

    private TextView submit_btn;
    private TextView cancel_btn;

    /**
     * Holds one of the three option strings compared in updateUserSex. It stays in the instance
     * after the dialog closes.
     */
    private String sex_type;

    private UserSexCheck userSexCheck;

    public UserSexCheckContentWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);

        this.context = context;
        initUserSexCheckLayout();
    }

    private void initUserSexCheckLayout(){
        user_sex_check_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_user_sex_check_content, null);
        // sex_check01, 02 and 03 map to sex_b, sex_g and sex_n. These match the first, second and
        // third strings in updateUserSex and onClick.
        sex_check01 = user_sex_check_layout.findViewById(R.id.sex_b);
        sex_check02 = user_sex_check_layout.findViewById(R.id.sex_g);
        sex_check03 = user_sex_check_layout.findViewById(R.id.sex_n);

        submit_btn = user_sex_check_layout.findViewById(R.id.submit_btn);
        cancel_btn = user_sex_check_layout.findViewById(R.id.cancel_btn);

        sex_check01.setOnClickListener(this);
        sex_check02.setOnClickListener(this);
        sex_check03.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        setContentView(user_sex_check_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width together with bottom gravity makes the dialog sit as a sheet along the bottom
        // edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Call this before showing so the highlight matches the stored value. Any later tap overrides
     * it.
     */
    public void userSexCheckSet(String sex_type){
        this.sex_type =sex_type;

        updateUserSex();
    }

    /**
     * Paints the selected option with white text on a #dddddd background and the other two with
     * #232323 text on white. Every branch sets all three views, so any earlier highlight is
     * cleared. A string outside the three leaves the colours as they were.
     */
    private void updateUserSex(){
        if (sex_type.equals("男")){
            sex_check01.setTextColor(Color.parseColor("#ffffff"));
            sex_check01.setBackgroundColor(Color.parseColor("#dddddd"));
            sex_check02.setTextColor(Color.parseColor("#232323"));
            sex_check02.setBackgroundColor(Color.parseColor("#ffffff"));
            sex_check03.setTextColor(Color.parseColor("#232323"));
            sex_check03.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if (sex_type.equals("女")){
            sex_check02.setTextColor(Color.parseColor("#ffffff"));
            sex_check02.setBackgroundColor(Color.parseColor("#dddddd"));
            sex_check01.setTextColor(Color.parseColor("#232323"));
            sex_check01.setBackgroundColor(Color.parseColor("#ffffff"));
            sex_check03.setTextColor(Color.parseColor("#232323"));
            sex_check03.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if (sex_type.equals("保密")){
            sex_check03.setTextColor(Color.parseColor("#ffffff"));
            sex_check03.setBackgroundColor(Color.parseColor("#dddddd"));
            sex_check02.setTextColor(Color.parseColor("#232323"));
            sex_check02.setBackgroundColor(Color.parseColor("#ffffff"));
            sex_check01.setTextColor(Color.parseColor("#232323"));
            sex_check01.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sex_b:
                // A tap only updates local state and the highlight; nothing is reported until
                // submit.
                sex_type = "男";

                updateUserSex();

                break;
            case R.id.sex_g:
                sex_type = "女";

                updateUserSex();
                break;
            case R.id.sex_n:
                sex_type = "保密";

                updateUserSex();
                break;
            // Closes without reporting, but the tapped value and its highlight stay until
            // userSexCheckSet is called again.
            case R.id.cancel_btn:
                UserSexCheckContentWindow.this.cancel();
                break;
            case R.id.submit_btn:
                // Reports whichever option was last set, either by userSexCheckSet or by a tap.
                userSexCheck.onUserSexCheckChange(v, sex_type);
                UserSexCheckContentWindow.this.cancel();
                break;
        }
    }

    public interface UserSexCheck{
        public void onUserSexCheckChange(View view,String sex);
    }

    /**
     * Must be set before submit is tapped, since the submit handler calls this listener directly.
     */
    public void setUserSexCheckChangeListener(UserSexCheck userSexCheck){
        this.userSexCheck = userSexCheck;
    }
}
