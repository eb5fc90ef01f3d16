/*
 * Decides at launch whether to show a privacy-consent dialog, using a boolean flag in private
 * shared preferences. On first start it builds a non-cancelable dialog with a styled title and a
 * message holding a tappable link that opens the policy address through an ACTION_VIEW intent.
 * Agreeing stores the flag as false, then opens WebActivity and closes this screen; refusing only
 * closes it. On later starts it waits two seconds, then opens WebActivity.
 */
package com.velrator.bscjhnjl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Address opened when the link span in the dialog message is tapped.
     */
    private final String privacyPolicyUrl = "https://share.example/s/privacy-policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated activity builds the dialog again while the flag
        // is still true.
        isFirstStart();
    }

    /**
     * Returns nothing; it picks which branch the user follows.
     */
    public void isFirstStart() {
        // A missing key reads as true, so a fresh install shows the
        // dialog.
        SharedPreferences mApplicationStart = getSharedPreferences("NB_First_START", MODE_PRIVATE);
       if (mApplicationStart.getBoolean("FIRST_START", true)) {


           AlertDialog.Builder builder = new AlertDialog.Builder(this);
           TextView title= new TextView(this);
           // 建立标题前先设定好样式
           title.setText(Html.fromHtml("<font color='#008b8b'>隐私协议</font>"));
           title.setPadding(0, 30, 0, 15);
           title.setGravity(Gravity.CENTER);
           title.setTextSize(18);
           title.setTextColor(Color.BLACK);

           SpannableStringBuilder spStr = new SpannableStringBuilder();
           spStr.append("请务必仔细阅读");
           // Both spans below cover index 0 to the link's length, so the whole link is colored and
           // any tap on it opens the address.
           final SpannableString policyLink = new SpannableString("《隐私政策》");
           // 设置文字的单击事件
           policyLink.setSpan(new ClickableSpan() {
               @Override
               public void onClick(View widget) {
                   // If no installed app handles the link, startActivity throws
                   // ActivityNotFoundException.
                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                   startActivity(intent);
               }
           }, 0, policyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           // 设置文字的前景色
           policyLink.setSpan(new ForegroundColorSpan(Color.parseColor("#008b8b")), 0,policyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           spStr.append(policyLink);
           spStr.append("如果您同意该协议，请点击“同意”按钮，开始接受我们的服务");

           TextView msg = new TextView(this);
           msg.setMovementMethod(LinkMovementMethod.getInstance());//必须设置否则点击不会响应
           msg.setText(spStr);
           msg.setPadding(40, 0, 40, 0);
           msg.setTextSize(16);
           msg.setLineSpacing(8, 1);
           msg.setTextColor(Color.parseColor("#5C5C5C"));

           //创建drawable
           GradientDrawable drawable = new GradientDrawable();
           //设置形状为矩形
           drawable.setShape(GradientDrawable.RECTANGLE);
           //设置圆角
           drawable.setCornerRadius(30);
           //设置背景色
           drawable.setColor(Color.WHITE);

           // Because the dialog cannot be cancelled, back presses and outside taps do nothing and
           // only the two buttons close it.
           builder.setCustomTitle(title)
                   .setView(msg)
                   .setCancelable(false)
                   .setPositiveButton("同意", (dialogInterface, i) -> {

                       // The flag becomes false only here or in the else branch, so the dialog is
                       // skipped on the next launch.
                       mApplicationStart.edit().putBoolean("FIRST_START", false).apply();
                       Intent intent = new Intent(MainActivity.this, WebActivity.class);
                       startActivity(intent);
                       finish();
                   })
                   .setNeutralButton("拒绝", (dialogInterface, i) -> finish());
           final AlertDialog alertDialog = builder.create();
           //设置背景
           alertDialog.getWindow().setBackgroundDrawable(drawable);
           alertDialog.show();
        } else {
            mApplicationStart.edit().putBoolean("FIRST_START", false).apply();
            // The no-argument Handler posts to this thread's looper, the main thread here, and
            // runs the task 2000 ms later.
            new Handler().postDelayed((() -> {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                startActivity(intent);
                finish();
            }), 2000);
        }
    }

}
