/*
 * Lets the user pick one of six background sounds (0 none, 1 to 5 sounds), shows the pick as a
 * filled circle with a white icon, and passes it to the focus service. onCreate loads and tints
 * the icons, reads the stored index and highlights it. A click on a different row calls
 * showSoundSelection, which uses the old selectedIndex to clear the previous highlight before
 * storing the new one, then saveSoundSelection broadcasts state 10 plus the index to the service's
 * receiver and writes the preference. A click on the already selected row changes nothing.
 */
package com.evteria.todo.ui.concentration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.evteria.todo.R;

public class TicktockAct extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    //0 :无
    //1 :常规滴答声
    //2 :木鱼敲击声
    //3 :沸水声
    //4 :森林篝火声
    //5 :暴风雨声
    public int selectedIndex = 0;

    /**
     * Self reference used as the Context for resources and preferences.
     */
    public TicktockAct activity;
    public ImageView iv0,iv1,iv2,iv3,iv4,iv5;
    /**
     * Each icon is one Drawable instance, retinted in place when its row is selected or cleared.
     */
    public Drawable grayCircleBackground,
            mainCircleBackground,
            soundOffIcon,
            ticktockIcon,
            woodenIcon,
            boilingIcon,
            bonfireIcon,
            stormIcon;
    public int backGrayColor, foreMainColor, iconTintColor, whiteColor;

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ticktock);
        activity = this;

        //Toolbar
        Toolbar toolbar = findViewById(R.id.act_ticktock_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("背景音");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //声音 Ticktock
        findViewById(R.id.act_ticktock_ll_0).setOnClickListener(this);
        findViewById(R.id.act_ticktock_ll_1).setOnClickListener(this);
        findViewById(R.id.act_ticktock_ll_2).setOnClickListener(this);
        findViewById(R.id.act_ticktock_ll_3).setOnClickListener(this);
        findViewById(R.id.act_ticktock_ll_4).setOnClickListener(this);
        findViewById(R.id.act_ticktock_ll_5).setOnClickListener(this);
        iv0 = findViewById(R.id.act_ticktock_iv_0);
        iv1 = findViewById(R.id.act_ticktock_iv_1);
        iv2 = findViewById(R.id.act_ticktock_iv_2);
        iv3 = findViewById(R.id.act_ticktock_iv_3);
        iv4 = findViewById(R.id.act_ticktock_iv_4);
        iv5 = findViewById(R.id.act_ticktock_iv_5);

        //accord with host
        backGrayColor = androidx.core.content.ContextCompat.getColor(activity, R.color.user_back_gray);
        // Unselected icons use the main color on a gray circle; the selected one is white on a
        // main-colored circle.
        iconTintColor = foreMainColor = androidx.core.content.ContextCompat.getColor(activity, R.color.user_fore_main);
        whiteColor = androidx.core.content.ContextCompat.getColor(activity, R.color.white);

        //加载 明. 无 常规滴答 木鱼  铁锅的水, 篝火, 暴风雨
        grayCircleBackground = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.shape_circle);
        grayCircleBackground.setTint(backGrayColor);
        mainCircleBackground = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.shape_circle);
        mainCircleBackground.setTint(foreMainColor);
        soundOffIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_0_off);
        soundOffIcon.setTint(iconTintColor);
        ticktockIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_1_ticktock);
        ticktockIcon.setTint(iconTintColor);
        woodenIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_2_wooden);
        woodenIcon.setTint(iconTintColor);
        boilingIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_3_boiling);
        boilingIcon.setTint(iconTintColor);
        bonfireIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_4_bonfire);
        bonfireIcon.setTint(iconTintColor);
        stormIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.countdown_sound_5_storm);
        stormIcon.setTint(iconTintColor);
        // Every row starts unselected so that showSoundSelection only has to highlight the stored
        // one.
        iv0.setBackground(grayCircleBackground);
        iv0.setImageDrawable(soundOffIcon);
        iv1.setBackground(grayCircleBackground);
        iv1.setImageDrawable(ticktockIcon);
        iv2.setBackground(grayCircleBackground);
        iv2.setImageDrawable(woodenIcon);
        iv3.setBackground(grayCircleBackground);
        iv3.setImageDrawable(boilingIcon);
        iv4.setBackground(grayCircleBackground);
        iv4.setImageDrawable(bonfireIcon);
        iv5.setBackground(grayCircleBackground);
        iv5.setImageDrawable(stormIcon);
        //判断显示
        selectedIndex = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                .getInt("countdown_sound", 0);
        // selectedIndex already equals index here, so the first switch clears a row that is
        // already gray and the second highlights it.
        showSoundSelection(selectedIndex);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_ticktock_ll_0:
                //说明之前是选择的，下方撤销选中
                if (selectedIndex != 0) {
                    showSoundSelection(0);
                } else {
                    //选中的话，啥也不干
                    return;
                }
                break;
            case R.id.act_ticktock_ll_1:
                if (selectedIndex != 1) {
                    showSoundSelection(1);
                } else {
                    return;
                }
                break;
            case R.id.act_ticktock_ll_2:
                if (selectedIndex != 2) {
                    showSoundSelection(2);
                } else {
                    return;
                }
                break;
            case R.id.act_ticktock_ll_3:
                if (selectedIndex != 3) {
                    showSoundSelection(3);
                } else {
                    return;
                }
                break;
            case R.id.act_ticktock_ll_4:
                if (selectedIndex != 4) {
                    showSoundSelection(4);
                } else {
                    return;
                }
                break;
            case R.id.act_ticktock_ll_5:
                if (selectedIndex != 5) {
                    showSoundSelection(5);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        //change select btnState broadcast
        saveSoundSelection();
    }

    /**
     * Maps index 0 to 5 onto button states 10 to 15, for example 3 becomes 13, which the receiver
     * turns back into soundIndex 3. The local broadcast only has effect while the service's
     * receiver is registered; the preference, written with apply(), covers the next start.
     */
    public final void saveSoundSelection() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
        Intent intent = new Intent("com.evteria.todo.action_concentration_service");
        Bundle bundle = new Bundle();
        switch (selectedIndex) {
            case 0:
                bundle.putInt("btn_state_concentration", 10);
                break;
            case 1:
                bundle.putInt("btn_state_concentration", 11);
                break;
            case 2:
                bundle.putInt("btn_state_concentration", 12);
                break;
            case 3:
                bundle.putInt("btn_state_concentration", 13);
                break;
            case 4:
                bundle.putInt("btn_state_concentration", 14);
                break;
            case 5:
                bundle.putInt("btn_state_concentration", 15);
                break;
        }
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
        //save local to xml
        SharedPreferences.Editor editor = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
        editor.putInt("countdown_sound", selectedIndex);
        editor.apply();
    }

    /**
     * The previous row is taken from selectedIndex, so the field must still hold the old choice
     * when this runs. For example, going from 1 to 4 puts a gray circle and the main tint back on
     * row 1, gives row 4 the main circle and a white icon, then stores 4.
     */
    public final void showSoundSelection(int index) {
        //那一边撤销选中
        switch (selectedIndex) {
            case 0:
                iv0.setBackground(grayCircleBackground);
                soundOffIcon.setTint(iconTintColor);
                iv0.setImageDrawable(soundOffIcon);
                break;
            case 1:
                iv1.setBackground(grayCircleBackground);
                ticktockIcon.setTint(iconTintColor);
                iv1.setImageDrawable(ticktockIcon);
                break;
            case 2:
                iv2.setBackground(grayCircleBackground);
                woodenIcon.setTint(iconTintColor);
                iv2.setImageDrawable(woodenIcon);
                break;
            case 3:
                iv3.setBackground(grayCircleBackground);
                boilingIcon.setTint(iconTintColor);
                iv3.setImageDrawable(boilingIcon);
                break;
            case 4:
                iv4.setBackground(grayCircleBackground);
                bonfireIcon.setTint(iconTintColor);
                iv4.setImageDrawable(bonfireIcon);
                break;
            case 5:
                iv5.setBackground(grayCircleBackground);
                stormIcon.setTint(iconTintColor);
                iv5.setImageDrawable(stormIcon);
                break;
        }
        //这一边选中
        switch (index) {
            case 0:
                iv0.setBackground(mainCircleBackground);
                soundOffIcon.setTint(whiteColor);
                iv0.setImageDrawable(soundOffIcon);
                break;
            case 1:
                iv1.setBackground(mainCircleBackground);
                ticktockIcon.setTint(whiteColor);
                iv1.setImageDrawable(ticktockIcon);
                break;
            case 2:
                iv2.setBackground(mainCircleBackground);
                woodenIcon.setTint(whiteColor);
                iv2.setImageDrawable(woodenIcon);
                break;
            case 3:
                iv3.setBackground(mainCircleBackground);
                boilingIcon.setTint(whiteColor);
                iv3.setImageDrawable(boilingIcon);
                break;
            case 4:
                iv4.setBackground(mainCircleBackground);
                bonfireIcon.setTint(whiteColor);
                iv4.setImageDrawable(bonfireIcon);
                break;
            case 5:
                iv5.setBackground(mainCircleBackground);
                stormIcon.setTint(whiteColor);
                iv5.setImageDrawable(stormIcon);
                break;
        }
        //存储
        selectedIndex = index;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button, enabled as an up arrow in onCreate, closes this screen; other items go
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
