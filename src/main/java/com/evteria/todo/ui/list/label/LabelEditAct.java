/*
 * Edits or creates one label: its name, one of eight color swatches (the eighth holds a custom
 * color from LabelMoreColorAct) and its parent label. onCreate loads the label named by the
 * "labelId_edit" extra or builds an empty one, fills the views, and prepares the parent choices
 * and the more-options menu; onClick then routes each tap by view id. The label object is shared
 * state: color and parent picks write into it and set hasChange, and saving checks the name,
 * stores the label and returns a result of -1 carrying "hasChange". Some buttons ignore a repeat
 * tap within 500 ms.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import base.BaseActivity;
import toast.ToastUtils;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.label.LabelEditTextWatcher;
import app.label.NicknameInputFilter;
import app.model2.RandomLabelColor;
import app.repeat.TwoButtonDialog;
import app.repo.PlanViewModel;
import app.repo.TaskLabelViewModel;
import app.repository.TaskStore;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

public class LabelEditAct extends BaseActivity implements View.OnClickListener {
    public static final int initialFlag = 0;
    /**
     * This activity, used as the Context for toasts, dialogs and intents; it is set in onCreate.
     */
    public LabelEditAct self;
    /**
     * Swatches 1 to 7 carry preset tints, and swatch 8 shows a custom color returned through
     * colorLauncher.
     */
    public LabelImageView colorView1;
    public LabelImageView colorView2;
    public LabelImageView colorView3;
    public LabelImageView colorView4;
    public LabelImageView colorView5;
    public LabelImageView colorView6;
    public LabelImageView colorView7;
    public LabelImageView colorView8;
    public ImageView clearButton;
    public ImageView menuButton;
    public TextView parentText;
    public TextView titleText;
    public EditText nameEdit;
    /**
     * Comes from the "labelId_edit" extra; a value above 0 means an existing label is edited,
     * otherwise a new one is created.
     */
    public long labelId;
    /**
     * The parent id at load time (label.createTime), passed to the parent dialog as the current
     * choice.
     */
    public long parentId;
    /**
     * Set by any color, name or parent change; for an existing label, save writes only when this
     * is true, and it is returned to the caller as "hasChange".
     */
    public Boolean hasChange = Boolean.FALSE;
    public TaskLabelViewModel labelViewModel;
    public PlanViewModel parentViewModel;
    /**
     * The label being edited; lastSyncTime serves as its id and createTime as its parent id.
     */
    public RandomLabelColor label;
    public ParentLabelDialog parentPopup;
    public PopupMenu moreMenu;

    public TwoButtonDialog confirmDialog;
    /**
     * Opens LabelMoreColorAct and receives its "color_out" reply; it is registered in the
     * constructor because result launchers must be registered before the activity starts.
     */
    public final ActivityResultLauncher colorLauncher;
    /**
     * Labels that may be chosen as parent, built once in onCreate.
     */
    public ArrayList parentOptions = null;
    public List<RandomLabelColor> allLabels = null;
    /**
     * Time in ms of the last accepted tap for each button, used to drop repeats that come within
     * 500 ms.
     */
    public long lastCloseClick = 0;
    public long lastSaveClick = 0;
    public long lastParentClick = 0;
    public long lastMenuClick = 0;
    public long lastMoreColorClick = 0;

    public LabelEditAct() {
        super();

        // With this contract the callback receives an ActivityResult holding the result code and
        // the returned Intent.
        StartActivityForResult contract = new StartActivityForResult();
        colorLauncher = (ActivityResultLauncher) registerForActivityResult(contract, new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object result) {
                ActivityResult resultData = (ActivityResult) result;
                Intent intent = resultData.getData();
                // Only a RESULT_OK (-1) reply with data is applied; a cancelled picker leaves the
                // label untouched.
                if (intent != null && resultData.getResultCode() == -1) {
                    int flag = LabelEditAct.initialFlag;
                    int intExtra = intent.getIntExtra("color_out", 0);
                    Boolean changed = Boolean.TRUE;
                    LabelEditAct.this.hasChange = changed;
                    LabelEditAct.this.label.labelColor = intExtra;
                    // A non-zero color tints swatch 8 to show it; a zero color is still stored,
                    // but the selection moves back to swatch 1.
                    if (intExtra != 0) {
                        LabelEditAct.this.colorView8
                                .setImageTintList(ColorStateList.valueOf(intExtra));
                        return;
                    }
                    LabelEditAct.this.colorView8.setSelectedState(Boolean.FALSE);
                    LabelEditAct.this.colorView1.setSelectedState(changed);
                }
            }
        });
    }

    /**
     * The two branches that end the screen (close and save) fall through to the shared result code
     * at the bottom; every other branch returns early.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        long currentTimeMillis = System.currentTimeMillis();

        int id = view.getId();
        if (id == R.id.act_label_edit_iv_close) {
            // Debounce example: with the last accepted tap at 1000 ms, a tap at 1300 ms fails the
            // 500 ms check and is ignored, while one at 1600 ms passes.
            if (currentTimeMillis - this.lastCloseClick > 500) {
                this.lastCloseClick = currentTimeMillis;
                // Closing resets the change flag, so the caller receives "hasChange" false even
                // after edits on this screen.
                this.hasChange = Boolean.FALSE;
                intent = new Intent();
            } else {
                return;
            }
        } else if (id == R.id.act_label_edit_iv_save) {
            if (currentTimeMillis - this.lastSaveClick > 500) {
                this.lastSaveClick = currentTimeMillis;
                // The name is trimmed, so leading and trailing spaces are neither stored nor used
                // in the duplicate check.
                String trim = this.nameEdit.getText().toString().trim();
                // A blank or whitespace-only name stops the save with a toast.
                if (trim == null || trim.length() == 0) {
                    ToastUtils.show(self, "请输入标签名称！");
                    return;
                }

                // count labels of this user that already use the name, excluding this label
                TaskStore store = this.labelViewModel.repository;
                int count;
                try {
                    // Passes the user id, this label's id and the trimmed name; if the lookup
                    // fails or is interrupted, the count becomes 0 and the save continues.
                    count = (Integer) new TaskStore.SearchTask(store.entryDao).execute(new String[]{
                            "" + MyApplication.userId, "" + this.label.lastSyncTime, trim}).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    count = 0;
                }
                if (count > 0) {
                    ToastUtils.show(self, "标签名称已存在！");
                    return;
                }

                // lastSyncTime acts as the label id and createTime as the parent id. When both are
                // 0 (new label, no parent), the label goes last among top-level labels. Example: a
                // highest order of 4 under parent 0 gives pageSize 5.
                if (this.label.lastSyncTime == ((long) 0)
                        && this.label.createTime == ((long) 0)) {
                    RandomLabelColor randomLabelColor = this.label;
                    randomLabelColor.pageSize = this.labelViewModel
                            .getMaxOrder(MyApplication.userId, 0L) + 1;
                }
                // A rename counts as a change only when the trimmed names differ, so an old name "
                // Work" saved as "Work" changes nothing.
                if (!this.label.keyword.trim().equals(trim)) {
                    this.hasChange = Boolean.TRUE;
                    this.label.keyword = trim;
                }
                // A label with id 0 has never been stored and is inserted; an existing label is
                // passed to deleteTaskLabels only when hasChange is set.
                if (this.label.lastSyncTime == ((long) 0)) {
                    this.labelViewModel.repository.insertEntries(new RandomLabelColor[]{
                            this.label});
                } else if (this.hasChange.booleanValue()) {
                    this.labelViewModel.deleteTaskLabels(this.label);
                }
                intent = new Intent();

            } else {
                return;
            }
        } else if (id == R.id.act_label_edit_layer_parent) {
            if (currentTimeMillis - this.lastParentClick > 500) {
                this.lastParentClick = currentTimeMillis;
                // parentOptions is non-null here because onCreate builds it before any tap can
                // arrive.
                if (this.parentOptions.size() == 0) {
                    ToastUtils.show(self, "没有可选择的父标签！");
                    return;
                }

                // Created once with the options from onCreate; later taps reuse the same dialog.
                if (this.parentPopup == null) {
                    this.parentPopup = new ParentLabelDialog(
                            self, this.parentOptions);
                }
                // Shows the dialog with the parent id from load time and the current name; the
                // pick listener is attached right after, and a later selection reaches it.
                this.parentPopup.show2(this.parentId, this.label.keyword);

                this.parentPopup.listener = new ParentLabelDialog.ParentPickListener() {
                    @Override
                    public final void onPick(long parentLabelId, String nickname) {
                        Boolean changed = Boolean.TRUE;
                        LabelEditAct.this.hasChange = changed;

                        LabelEditAct labelEditAct = LabelEditAct.this;
                        RandomLabelColor randomLabelColor = labelEditAct.label;
                        // Picking a parent writes its id into createTime and places the label last
                        // among that parent's labels. Example: a highest order of 2 among its
                        // children gives pageSize 3.
                        randomLabelColor.createTime = parentLabelId;
                        randomLabelColor.pageSize = labelEditAct.labelViewModel
                                .getMaxOrder(MyApplication.userId, parentLabelId) + 1;

                        // Only the label and the shown name change here; parentId keeps its value
                        // from onCreate.
                        LabelEditAct.this.parentText.setText(nickname);
                    }
                };
                return;
            } else {
                return;
            }
        } else if (id == R.id.act_label_edit_iv_color1) {
            // Each preset swatch branch selects itself, clears the other seven swatches, removes
            // the custom tint from swatch 8 and copies its own tint into the label.
            Boolean selected = Boolean.TRUE;
            this.colorView1.setSelectedState(selected);
            Boolean unselected = Boolean.FALSE;
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView1.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color2) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView2.setSelectedState(selected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView2.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color3) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView3.setSelectedState(selected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView3.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color4) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView4.setSelectedState(selected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView4.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color5) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView5.setSelectedState(selected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView5.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color6) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView6.setSelectedState(selected);
            this.colorView7.setSelectedState(unselected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView6.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color7) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView7.setSelectedState(selected);
            this.colorView8.setSelectedState(unselected);
            this.colorView8.setImageTintList((ColorStateList) null);
            this.hasChange = selected;
            this.label.labelColor = this.colorView7.getTintColor();
            return;
        } else if (id == R.id.act_label_edit_iv_color8) {
            Boolean unselected = Boolean.FALSE;
            this.colorView1.setSelectedState(unselected);
            this.colorView2.setSelectedState(unselected);
            this.colorView3.setSelectedState(unselected);
            this.colorView4.setSelectedState(unselected);
            this.colorView5.setSelectedState(unselected);
            this.colorView6.setSelectedState(unselected);
            this.colorView7.setSelectedState(unselected);
            Boolean selected = Boolean.TRUE;
            this.colorView8.setSelectedState(selected);
            this.hasChange = selected;

            // Swatch 8 is selected on every tap, but the color picker opens only for taps that
            // pass the 500 ms check, and it starts from the label's current color.
            if (currentTimeMillis - this.lastMoreColorClick > 500) {
                this.lastMoreColorClick = currentTimeMillis;
                Intent colorIntent = new Intent(this.self, LabelMoreColorAct.class);
                colorIntent.putExtra("color_in", this.label.labelColor);
                this.colorLauncher.launch(colorIntent);
            }
            return;
        } else if (id == R.id.act_label_edit_iv_clear) {
            // Empties the name field; save then rejects the label until a name is typed.
            this.nameEdit.setText("");
            return;
        } else if (id == R.id.act_label_edit_iv_menu) {
            if (currentTimeMillis - this.lastMenuClick > 500) {
                this.lastMenuClick = currentTimeMillis;
                // moreMenu is built in onCreate, and this button is visible only when an existing
                // label is edited.
                this.moreMenu.show();
            }
            return;
        } else {
            return;
        }
        // Shared exit for close and save: RESULT_OK (-1) with "hasChange", then finish.
        intent.putExtra("hasChange", this.hasChange);
        this.setResult(-1, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_label_edit);
        this.self = this;
        ViewModelProvider provider = new ViewModelProvider(this);
        this.labelViewModel = provider.get(TaskLabelViewModel.class);
        this.parentViewModel = provider.get(PlanViewModel.class);
        // A missing extra yields 0, which takes the new-label path.
        this.labelId = getIntent().getLongExtra("labelId_edit", 0);
        if (this.labelId > 0L) {
            this.label = this.labelViewModel.getTaskLabel(MyApplication.userId,
                    this.labelId);
        } else {
            // A new label starts with id 0, the owner MyApplication.userId in pageIndex, parent 0
            // and an empty name.
            this.label = new RandomLabelColor();
            this.label.lastSyncTime = 0L;
            this.label.pageIndex = MyApplication.userId;
            this.label.createTime = 0L;
            this.label.keyword = "";
            this.label.isLoading = false;
        }
        // Kept separately because picking a parent later changes only label.createTime.
        this.parentId = this.label.createTime;
        this.titleText = (TextView) findViewById(R.id.act_label_edit_tv_title);
        this.colorView1 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color1);
        this.colorView2 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color2);
        this.colorView3 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color3);
        this.colorView4 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color4);
        this.colorView5 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color5);
        this.colorView6 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color6);
        this.colorView7 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color7);
        this.colorView8 = (LabelImageView) findViewById(R.id.act_label_edit_iv_color8);
        this.nameEdit = (EditText) findViewById(R.id.act_label_edit_et_name);
        this.clearButton = (ImageView) findViewById(R.id.act_label_edit_iv_clear);
        this.menuButton = (ImageView) findViewById(R.id.act_label_edit_iv_menu);
        this.parentText = (TextView) findViewById(R.id.act_label_edit_tv_parent);

        InputFilter filter = new NicknameInputFilter();
        this.nameEdit.setFilters(new InputFilter[]{filter});
        this.clearButton.setVisibility(View.GONE);
        this.nameEdit.addTextChangedListener(new LabelEditTextWatcher(this));
        findViewById(R.id.act_label_edit_iv_close).setOnClickListener(this);
        findViewById(R.id.act_label_edit_iv_save).setOnClickListener(this);
        findViewById(R.id.act_label_edit_layer_parent).setOnClickListener(this);
        this.colorView1.setOnClickListener(this);
        this.colorView2.setOnClickListener(this);
        this.colorView3.setOnClickListener(this);
        this.colorView4.setOnClickListener(this);
        this.colorView5.setOnClickListener(this);
        this.colorView6.setOnClickListener(this);
        this.colorView7.setOnClickListener(this);
        this.colorView8.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        // "无" (none) stays shown unless an existing parent is found below.
        this.parentText.setText("无");
        if (this.labelId > 0 && this.label != null) {
            this.nameEdit.setText(this.label.keyword);
            // A parent id above 0 is looked up to show its name; if the lookup returns null, "无"
            // remains.
            if (this.label.createTime > 0) {
                RandomLabelColor randomLabelColor = this.labelViewModel
                        .getTaskLabel(MyApplication.userId, this.label.createTime);
                if (randomLabelColor != null) {
                    this.parentText.setText(randomLabelColor.keyword);
                }
            }

            this.menuButton.setVisibility(View.VISIBLE);
            this.titleText.setText("编辑标签");
        } else {
            this.menuButton.setVisibility(View.GONE);
            this.titleText.setText("添加标签");
        }

        // The first preset swatch whose tint equals the label's color is selected; any other color
        // selects swatch 8 tinted with that color.
        if (this.label.labelColor == this.colorView1.getTintColor()) {
            this.colorView1.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView2.getTintColor()) {
            this.colorView2.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView3.getTintColor()) {
            this.colorView3.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView4.getTintColor()) {
            this.colorView4.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView5.getTintColor()) {
            this.colorView5.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView6.getTintColor()) {
            this.colorView6.setSelectedState(true);
        } else if (this.label.labelColor == this.colorView7.getTintColor()) {
            this.colorView7.setSelectedState(true);
        } else {
            this.colorView8.setSelectedState(true);
            this.colorView8.setImageTintList(ColorStateList
                    .valueOf(this.label.labelColor));
        }

        // All of the user's labels are loaded only if none are held yet.
        if (this.allLabels == null || this.allLabels.size() == 0) {
            this.allLabels = this.labelViewModel.repository
                    .loadTree(MyApplication.userId);
        }
        // Built once; this also guarantees the size() calls in onClick never see null.
        if (this.parentOptions == null || this.parentOptions.size() == 0) {
            this.parentOptions = new ArrayList();
            this.parentOptions.addAll(this.allLabels);
            if (this.labelId > 0L) {
                // the label itself and its children cannot become its parent
                ArrayList arrayList = new ArrayList();
                // Ids to exclude are this label's own id plus the lastSyncTime of each label that
                // getTaskLabels returns for it.
                arrayList.add(Long.valueOf(this.labelId));
                List<RandomLabelColor> list = this.labelViewModel.getTaskLabels(
                        MyApplication.userId, this.labelId);
                if (list != null && list.size() > 0) {
                    for (RandomLabelColor randomLabelColor : list) {
                        arrayList.add(Long.valueOf(randomLabelColor.lastSyncTime));
                    }
                }
                int i = 0;
                while (i < this.parentOptions.size()) {
                    // The current parent stays in the list but has isEmpty set to true.
                    if (((RandomLabelColor) this.parentOptions.get(i)).lastSyncTime == this.label.createTime) {
                        ((RandomLabelColor) this.parentOptions.get(i)).isEmpty = true;
                    }
                    if (arrayList
                            .contains(((RandomLabelColor) this.parentOptions.get(i)).lastSyncTime)) {
                        // Stepping i back after a removal makes the loop re-check the element that
                        // shifted into slot i; for example, removing index 2 of 5 means the new
                        // index 2 is examined next.
                        this.parentOptions.remove(i);
                        i--;
                    }
                    i++;
                }
            }
        }
        this.moreMenu = new PopupMenu(this.self, this.menuButton);

        // With no possible parents the menu uses popup_menu_label_1, otherwise popup_menu_label_2;
        // taps on the menu go to LabelEditMenuListener.
        if (this.parentOptions.size() == 0) {
            this.moreMenu.getMenuInflater().inflate(R.menu.popup_menu_label_1,
                    this.moreMenu.getMenu());

        } else {
            this.moreMenu.getMenuInflater().inflate(R.menu.popup_menu_label_2,
                    this.moreMenu.getMenu());
        }
        this.moreMenu.setOnMenuItemClickListener(new LabelEditMenuListener(this));
    }
}
