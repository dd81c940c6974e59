/*
 * Shows a grid of forty color swatches and hands the chosen tint back to the calling activity.
 * onCreate reads the incoming "color_in" extra, makes this class the click listener for every
 * swatch and for the back view, and highlights the first swatch whose tint equals that color.
 * onClick clears every highlight, then either highlights the tapped swatch and copies its tint
 * into selectedColor, or, for the back view, puts selectedColor into "color_out" with RESULT_OK
 * and finishes. onBackPressed sends the same result, so both exits report the last tapped tint, or
 * the incoming color if no swatch was tapped.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evteria.todo.R;
import com.evteria.todo.view.LabelImageView;

/**
 * Acts as its own click listener for every swatch and the back view, so onClick must tell them
 * apart by view id. The picked color goes back to the caller only through the activity result.
 */
public class LabelMoreColorAct extends base.BaseActivity implements View.OnClickListener {

    /**
     * Forty swatch fields in five blocks of eight. Each is bound in onCreate to the view whose id
     * ends in the same two digits, and the same forty appear in the listener setup, the highlight
     * search, the clearing pass and the switch in onClick. Adding or removing a swatch means
     * changing every one of these places. If the layout lacks one of these ids, findViewById gives
     * null and the first call on that field throws.
     */
    public LabelImageView colorSwatch11;
    public LabelImageView colorSwatch12;
    public LabelImageView colorSwatch13;
    public LabelImageView colorSwatch14;
    public LabelImageView colorSwatch15;
    public LabelImageView colorSwatch16;
    public LabelImageView colorSwatch17;
    public LabelImageView colorSwatch18;

    public LabelImageView colorSwatch21;
    public LabelImageView colorSwatch22;
    public LabelImageView colorSwatch23;
    public LabelImageView colorSwatch24;
    public LabelImageView colorSwatch25;
    public LabelImageView colorSwatch26;
    public LabelImageView colorSwatch27;
    public LabelImageView colorSwatch28;

    public LabelImageView colorSwatch31;
    public LabelImageView colorSwatch32;
    public LabelImageView colorSwatch33;
    public LabelImageView colorSwatch34;
    public LabelImageView colorSwatch35;
    public LabelImageView colorSwatch36;
    public LabelImageView colorSwatch37;
    public LabelImageView colorSwatch38;

    public LabelImageView colorSwatch41;
    public LabelImageView colorSwatch42;
    public LabelImageView colorSwatch43;
    public LabelImageView colorSwatch44;
    public LabelImageView colorSwatch45;
    public LabelImageView colorSwatch46;
    public LabelImageView colorSwatch47;
    public LabelImageView colorSwatch48;

    public LabelImageView colorSwatch51;
    public LabelImageView colorSwatch52;
    public LabelImageView colorSwatch53;
    public LabelImageView colorSwatch54;
    public LabelImageView colorSwatch55;
    public LabelImageView colorSwatch56;
    public LabelImageView colorSwatch57;
    public LabelImageView colorSwatch58;

    /**
     * This is read once in onCreate and decides which swatch starts highlighted. It also seeds
     * selectedColor, so it is returned when no swatch is tapped.
     */
    public int initColor;//初始化颜色


    //默认的颜色是什么色
    public static final int DEFAULT_COLOR = 0;
    //点击色块之后就是所选的颜色
    public int selectedColor = 0;
    /**
     * Wall-clock time in milliseconds of the last accepted back-view tap. Because it starts at 0,
     * the first tap is always accepted: the current time is far more than 500 ms past the epoch.
     */
    public long lastBackClickTime = 0;


    /**
     * Order matters here. The layout must be set before any findViewById, and every swatch must be
     * bound before its getTintColor is read in the highlight search, or those calls hit null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before anything else, as Android requires for onCreate overrides.
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, because findViewById searches only the views inflated
        // from this layout.
        setContentView(R.layout.act_label_color);
        // A missing "color_in" extra yields DEFAULT_COLOR, 0. If the caller passes nothing and the
        // user presses back at once, the result then carries 0 as color_out.
        initColor = getIntent().getIntExtra("color_in", DEFAULT_COLOR);
        // Without this assignment, leaving without a tap would report the field's starting value
        // of 0 instead of the incoming color.
        selectedColor = initColor;
        // The back view shares onClick with the swatches, and its branch there is the one that
        // returns the result and finishes.
        findViewById(R.id.act_label_color_iv_back).setOnClickListener(this);

        // Each cast assumes the view under that id is a LabelImageView. A different view type
        // there throws ClassCastException on this line.
        colorSwatch11 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_11);
        colorSwatch12 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_12);
        colorSwatch13 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_13);
        colorSwatch14 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_14);
        colorSwatch15 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_15);
        colorSwatch16 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_16);
        colorSwatch17 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_17);
        colorSwatch18 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_18);

        colorSwatch21 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_21);
        colorSwatch22 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_22);
        colorSwatch23 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_23);
        colorSwatch24 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_24);
        colorSwatch25 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_25);
        colorSwatch26 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_26);
        colorSwatch27 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_27);
        colorSwatch28 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_28);


        colorSwatch31 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_31);
        colorSwatch32 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_32);
        colorSwatch33 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_33);
        colorSwatch34 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_34);
        colorSwatch35 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_35);
        colorSwatch36 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_36);
        colorSwatch37 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_37);
        colorSwatch38 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_38);

        colorSwatch41 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_41);
        colorSwatch42 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_42);
        colorSwatch43 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_43);
        colorSwatch44 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_44);
        colorSwatch45 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_45);
        colorSwatch46 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_46);
        colorSwatch47 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_47);
        colorSwatch48 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_48);


        colorSwatch51 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_51);
        colorSwatch52 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_52);
        colorSwatch53 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_53);
        colorSwatch54 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_54);
        colorSwatch55 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_55);
        colorSwatch56 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_56);
        colorSwatch57 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_57);
        colorSwatch58 = (LabelImageView) this.findViewById(R.id.act_label_color_iv_58);

        // Registering this activity on all forty swatches sends every tap to onClick, which
        // identifies the swatch only by its view id.
        colorSwatch11.setOnClickListener(this);
        colorSwatch12.setOnClickListener(this);
        colorSwatch13.setOnClickListener(this);
        colorSwatch14.setOnClickListener(this);
        colorSwatch15.setOnClickListener(this);
        colorSwatch16.setOnClickListener(this);
        colorSwatch17.setOnClickListener(this);
        colorSwatch18.setOnClickListener(this);

        colorSwatch21.setOnClickListener(this);
        colorSwatch22.setOnClickListener(this);
        colorSwatch23.setOnClickListener(this);
        colorSwatch24.setOnClickListener(this);
        colorSwatch25.setOnClickListener(this);
        colorSwatch26.setOnClickListener(this);
        colorSwatch27.setOnClickListener(this);
        colorSwatch28.setOnClickListener(this);

        colorSwatch31.setOnClickListener(this);
        colorSwatch32.setOnClickListener(this);
        colorSwatch33.setOnClickListener(this);
        colorSwatch34.setOnClickListener(this);
        colorSwatch35.setOnClickListener(this);
        colorSwatch36.setOnClickListener(this);
        colorSwatch37.setOnClickListener(this);
        colorSwatch38.setOnClickListener(this);

        colorSwatch41.setOnClickListener(this);
        colorSwatch42.setOnClickListener(this);
        colorSwatch43.setOnClickListener(this);
        colorSwatch44.setOnClickListener(this);
        colorSwatch45.setOnClickListener(this);
        colorSwatch46.setOnClickListener(this);
        colorSwatch47.setOnClickListener(this);
        colorSwatch48.setOnClickListener(this);

        colorSwatch51.setOnClickListener(this);
        colorSwatch52.setOnClickListener(this);
        colorSwatch53.setOnClickListener(this);
        colorSwatch54.setOnClickListener(this);
        colorSwatch55.setOnClickListener(this);
        colorSwatch56.setOnClickListener(this);
        colorSwatch57.setOnClickListener(this);
        colorSwatch58.setOnClickListener(this);

        // Stays null when no swatch tint equals initColor. The grid then opens with nothing
        // highlighted, while selectedColor still holds initColor.
        LabelImageView selectedColorView = null;

        // The chain tests swatches in order 11 to 58 and stops at the first match, so if two
        // swatches report the same tint only the earlier one is highlighted. For example, if
        // colorSwatch12 and colorSwatch35 both return initColor, colorSwatch12 wins. The test is
        // exact int equality, so a value that differs in any bit matches nothing.
        if (initColor == this.colorSwatch11.getTintColor()) {
            selectedColorView = this.colorSwatch11;
        } else if (initColor == this.colorSwatch12.getTintColor()) {
            selectedColorView = this.colorSwatch12;
        } else if (initColor == this.colorSwatch13.getTintColor()) {
            selectedColorView = this.colorSwatch13;
        } else if (initColor == this.colorSwatch14.getTintColor()) {
            selectedColorView = this.colorSwatch14;
        } else if (initColor == this.colorSwatch15.getTintColor()) {
            selectedColorView = this.colorSwatch15;
        } else if (initColor == this.colorSwatch16.getTintColor()) {
            selectedColorView = this.colorSwatch16;
        } else if (initColor == this.colorSwatch17.getTintColor()) {
            selectedColorView = this.colorSwatch17;
        } else if (initColor == this.colorSwatch18.getTintColor()) {
            selectedColorView = this.colorSwatch18;

        } else if (initColor == this.colorSwatch21.getTintColor()) {
            selectedColorView = this.colorSwatch21;
        } else if (initColor == this.colorSwatch22.getTintColor()) {
            selectedColorView = this.colorSwatch22;
        } else if (initColor == this.colorSwatch23.getTintColor()) {
            selectedColorView = this.colorSwatch23;
        } else if (initColor == this.colorSwatch24.getTintColor()) {
            selectedColorView = this.colorSwatch24;
        } else if (initColor == this.colorSwatch25.getTintColor()) {
            selectedColorView = this.colorSwatch25;
        } else if (initColor == this.colorSwatch26.getTintColor()) {
            selectedColorView = this.colorSwatch26;
        } else if (initColor == this.colorSwatch27.getTintColor()) {
            selectedColorView = this.colorSwatch27;
        } else if (initColor == this.colorSwatch28.getTintColor()) {
            selectedColorView = this.colorSwatch28;

        } else if (initColor == this.colorSwatch31.getTintColor()) {
            selectedColorView = this.colorSwatch31;
        } else if (initColor == this.colorSwatch32.getTintColor()) {
            selectedColorView = this.colorSwatch32;
        } else if (initColor == this.colorSwatch33.getTintColor()) {
            selectedColorView = this.colorSwatch33;
        } else if (initColor == this.colorSwatch34.getTintColor()) {
            selectedColorView = this.colorSwatch34;
        } else if (initColor == this.colorSwatch35.getTintColor()) {
            selectedColorView = this.colorSwatch35;
        } else if (initColor == this.colorSwatch36.getTintColor()) {
            selectedColorView = this.colorSwatch36;
        } else if (initColor == this.colorSwatch37.getTintColor()) {
            selectedColorView = this.colorSwatch37;
        } else if (initColor == this.colorSwatch38.getTintColor()) {
            selectedColorView = this.colorSwatch38;

        } else if (initColor == this.colorSwatch41.getTintColor()) {
            selectedColorView = this.colorSwatch41;
        } else if (initColor == this.colorSwatch42.getTintColor()) {
            selectedColorView = this.colorSwatch42;
        } else if (initColor == this.colorSwatch43.getTintColor()) {
            selectedColorView = this.colorSwatch43;
        } else if (initColor == this.colorSwatch44.getTintColor()) {
            selectedColorView = this.colorSwatch44;
        } else if (initColor == this.colorSwatch45.getTintColor()) {
            selectedColorView = this.colorSwatch45;
        } else if (initColor == this.colorSwatch46.getTintColor()) {
            selectedColorView = this.colorSwatch46;
        } else if (initColor == this.colorSwatch47.getTintColor()) {
            selectedColorView = this.colorSwatch47;
        } else if (initColor == this.colorSwatch48.getTintColor()) {
            selectedColorView = this.colorSwatch48;

        } else if (initColor == this.colorSwatch51.getTintColor()) {
            selectedColorView = this.colorSwatch51;
        } else if (initColor == this.colorSwatch52.getTintColor()) {
            selectedColorView = this.colorSwatch52;
        } else if (initColor == this.colorSwatch53.getTintColor()) {
            selectedColorView = this.colorSwatch53;
        } else if (initColor == this.colorSwatch54.getTintColor()) {
            selectedColorView = this.colorSwatch54;
        } else if (initColor == this.colorSwatch55.getTintColor()) {
            selectedColorView = this.colorSwatch55;
        } else if (initColor == this.colorSwatch56.getTintColor()) {
            selectedColorView = this.colorSwatch56;
        } else if (initColor == this.colorSwatch57.getTintColor()) {
            selectedColorView = this.colorSwatch57;
        } else if (initColor == this.colorSwatch58.getTintColor()) {
            selectedColorView = this.colorSwatch58;
        }
        // At most one swatch is lit at start. onClick later clears all of them before lighting the
        // tapped one, so that stays true.
        if (null != selectedColorView)
            selectedColorView.setSelectedState(true);
    }


    /**
     * Every tap in the activity lands here. Highlights are cleared first for any view id. A back
     * tap, even one ignored by the 500 ms check, therefore leaves the grid with no swatch
     * highlighted, and so does an id with no case.
     */
    @Override
    public void onClick(View v) {
        // Clearing all forty before the switch is what keeps a single highlight, because the
        // switch sets only the tapped swatch back to true. A swatch left out of this pass would
        // stay lit next to the new choice.
        this.colorSwatch11.setSelectedState(false);
        this.colorSwatch12.setSelectedState(false);
        this.colorSwatch13.setSelectedState(false);
        this.colorSwatch14.setSelectedState(false);
        this.colorSwatch15.setSelectedState(false);
        this.colorSwatch16.setSelectedState(false);
        this.colorSwatch17.setSelectedState(false);
        this.colorSwatch18.setSelectedState(false);

        this.colorSwatch21.setSelectedState(false);
        this.colorSwatch22.setSelectedState(false);
        this.colorSwatch23.setSelectedState(false);
        this.colorSwatch24.setSelectedState(false);
        this.colorSwatch25.setSelectedState(false);
        this.colorSwatch26.setSelectedState(false);
        this.colorSwatch27.setSelectedState(false);
        this.colorSwatch28.setSelectedState(false);

        this.colorSwatch31.setSelectedState(false);
        this.colorSwatch32.setSelectedState(false);
        this.colorSwatch33.setSelectedState(false);
        this.colorSwatch34.setSelectedState(false);
        this.colorSwatch35.setSelectedState(false);
        this.colorSwatch36.setSelectedState(false);
        this.colorSwatch37.setSelectedState(false);
        this.colorSwatch38.setSelectedState(false);

        this.colorSwatch41.setSelectedState(false);
        this.colorSwatch42.setSelectedState(false);
        this.colorSwatch43.setSelectedState(false);
        this.colorSwatch44.setSelectedState(false);
        this.colorSwatch45.setSelectedState(false);
        this.colorSwatch46.setSelectedState(false);
        this.colorSwatch47.setSelectedState(false);
        this.colorSwatch48.setSelectedState(false);

        this.colorSwatch51.setSelectedState(false);
        this.colorSwatch52.setSelectedState(false);
        this.colorSwatch53.setSelectedState(false);
        this.colorSwatch54.setSelectedState(false);
        this.colorSwatch55.setSelectedState(false);
        this.colorSwatch56.setSelectedState(false);
        this.colorSwatch57.setSelectedState(false);
        this.colorSwatch58.setSelectedState(false);
        // Assigned in every swatch case. The back and default branches return instead, which
        // satisfies Java's definite-assignment rule for the read after the switch.
        LabelImageView labelImageView;
        // Case labels must be constant expressions, so this switch depends on the R.id fields
        // being compile-time constants.
        switch (v.getId()) {
            // This branch returns before the line after the switch, so a back tap never changes
            // selectedColor.
            case R.id.act_label_color_iv_back:
                // Wall-clock time compared with lastBackClickTime. If the clock is set back
                // between taps, the difference can be negative, and the tap is then ignored.
                long curTS = System.currentTimeMillis();
                // The test is strictly greater than 500 ms. With taps at 10,000 and 10,300 ms the
                // difference is 300, so the second tap is ignored. A tap at 10,600 gives 600 and
                // passes. Taps exactly 500 ms apart are also ignored. This stops a quick double
                // tap from reaching setResult and finish twice.
                if (curTS - lastBackClickTime > 500) {
                    // Updated only when a tap is accepted, so ignored taps do not push the window
                    // forward.
                    lastBackClickTime = curTS;
                    Intent intent = new Intent();
                    // Always carries selectedColor, which is the last tapped tint or initColor if
                    // no swatch was tapped.
                    intent.putExtra("color_out", selectedColor);
                    // RESULT_OK is sent whether or not the color changed, so the caller cannot
                    // tell an untouched pick from a new one by result code. This call has to come
                    // before finish for the caller to receive the intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Returns for both accepted and ignored back taps, skipping the selectedColor
                // update after the switch.
                return;
            // Each swatch case lights the tapped view and passes it on through labelImageView,
            // whose tint becomes selectedColor after the switch.
            case R.id.act_label_color_iv_11:
                labelImageView = colorSwatch11;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_12:
                labelImageView = colorSwatch12;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_13:
                labelImageView = colorSwatch13;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_14:
                labelImageView = colorSwatch14;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_15:
                labelImageView = colorSwatch15;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_16:
                labelImageView = colorSwatch16;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_17:
                labelImageView = colorSwatch17;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_18:
                labelImageView = colorSwatch18;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_21:
                labelImageView = colorSwatch21;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_22:
                labelImageView = colorSwatch22;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_23:
                labelImageView = colorSwatch23;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_24:
                labelImageView = colorSwatch24;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_25:
                labelImageView = colorSwatch25;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_26:
                labelImageView = colorSwatch26;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_27:
                labelImageView = colorSwatch27;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_28:
                labelImageView = colorSwatch28;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_31:
                labelImageView = colorSwatch31;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_32:
                labelImageView = colorSwatch32;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_33:
                labelImageView = colorSwatch33;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_34:
                labelImageView = colorSwatch34;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_35:
                labelImageView = colorSwatch35;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_36:
                labelImageView = colorSwatch36;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_37:
                labelImageView = colorSwatch37;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_38:
                labelImageView = colorSwatch38;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_41:
                labelImageView = colorSwatch41;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_42:
                labelImageView = colorSwatch42;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_43:
                labelImageView = colorSwatch43;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_44:
                labelImageView = colorSwatch44;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_45:
                labelImageView = colorSwatch45;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_46:
                labelImageView = colorSwatch46;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_47:
                labelImageView = colorSwatch47;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_48:
                labelImageView = colorSwatch48;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_51:
                labelImageView = colorSwatch51;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_52:
                labelImageView = colorSwatch52;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_53:
                labelImageView = colorSwatch53;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_54:
                labelImageView = colorSwatch54;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_55:
                labelImageView = colorSwatch55;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_56:
                labelImageView = colorSwatch56;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_57:
                labelImageView = colorSwatch57;
                labelImageView.setSelectedState(true);
                break;
            case R.id.act_label_color_iv_58:
                labelImageView = colorSwatch58;
                labelImageView.setSelectedState(true);
                break;
            // Only the back view and the forty swatches are registered with this listener in
            // onCreate, and each has a case. Any other id leaves selectedColor unchanged, and the
            // highlights cleared above are not restored.
            default:
                return;
        }

        // After onCreate, selectedColor changes only here, so it keeps the last tapped swatch's
        // color. Until a swatch is tapped it holds initColor, which is then returned as color_out.
        selectedColor = labelImageView.getTintColor();

    }

    /**
     * System back returns the same "color_out" result as the back view, but it has no 500 ms
     * guard.
     */
    @Override
    public final void onBackPressed() {
        // Built the same way as in the back-view branch of onClick. Keep the two in step, since
        // the caller reads color_out from whichever path ran.
        Intent intent = new Intent();
        intent.putExtra("color_out", selectedColor);
        setResult(RESULT_OK, intent);
        // Comes after setResult so that the intent above is the one delivered to the caller.
        finish();
        super.onBackPressed();
    }


}
