package com.evteria.todo.ui.list.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.evteria.mrichtext.RichTextView;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.label.LabelSearchResultAct;
import com.evteria.todo.view.StarView;

import app.label.FlowAdapter;
import app.label.LabelRelateDialog;
import app.model2.RandomLabelColor;
import app.model2.TodoEditDraft;
import app.repo.PlanViewModel;
import app.repo.TodoViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.taskrecord.listeners.DataSyncEmitter;
import app.taskrecord.listeners.RefreshLabelCallback;
import app.taskrecord.listeners.RichTextClickListener;
import app.taskrecord.listeners.ShowDataSyncObserver;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;

import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.image.ImageItem;
import androidx.activity.result.contract.ActivityResultContract;
import io.reactivex.internal.operators.observable.ObservableCreate;
import app.util.DateFormatter;
import io.reactivex.schedulers.Schedulers;
import com.library.flowlayout.SpaceItemDecoration;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends Fragment {

    public ImageView stateImage;
    public TextView submitText;
    public TextView cycleText;
    public TextView targetText;
    public RichTextView contentView;
    /**
     * Static, so all instances share them; each icon is loaded by the first onCreate that finds it
     * null, using that fragment's context, and reused afterwards.
     */
    public static Drawable stateDrawable2, stateDrawable3, stateDrawable4, stateDrawable5, stateDrawable6;
    public RecyclerView labelList;
    public FlowAdapter labelAdapter;
    /**
     * recordId, showStar and showEdit come from the "param1".."param3" arguments and stay null
     * when the fragment has no arguments.
     */
    public Long recordId;
    public Boolean showStar, showEdit;
    /**
     * Final, and only cleared and refilled by buildHtml, so it holds the image and video entries
     * of the last build.
     */
    public final ArrayList<ImageItem> imageItems = new ArrayList<>();
    public RecordListener listener;
    public TodoViewModel recordViewModel;
    public PlanViewModel labelViewModel;
    public TodoEditDraft taskRecord;
    public StarView starView;
    public Disposable subscription;
    public List<RandomLabelColor> labels = new ArrayList<>();
    public ImageView editButton;
    /**
     * Time in ms of the last accepted edit tap, used by the 500 ms debounce in the edit button's
     * handler.
     */
    public long lastClickTime = 0;
    public Context context;
    public LabelRelateDialog labelPopup;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    public final ActivityResultLauncher editLauncher;

    /**
     * onAttach casts the host activity to this type, so a host that does not implement it fails
     * with a ClassCastException.
     */
    public interface RecordListener {
        void onRecordChanged();

        void onRecordDeleted();
    }

    public RecordFragment() {
        ActivityResultContract activityAdd = new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult();
        this.editLauncher = (ActivityResultLauncher) registerForActivityResult(activityAdd, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled results and results without an Intent are ignored.
                if (result.getData() == null || result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                // The host is notified only when the editor returned hasChange true; "deleted"
                // then picks the callback, e.g. hasChange true and deleted false calls
                // onRecordChanged.
                boolean hasChange = result.getData().getBooleanExtra("hasChange", false);
                if (hasChange) {
                    boolean recordDeleted = result.getData().getBooleanExtra("deleted", false);
                    if (recordDeleted && listener != null) {
                        listener.onRecordDeleted();
                    } else if (!recordDeleted && listener != null) {
                        listener.onRecordChanged();
                    }
                }
            }
        });
    }

    @Override
    public final void onAttach(Context context) {
        LogUtil.log(1, "RecordFragment", "onAttach ---> start " + recordId);
        super.onAttach(context);
        listener = (RecordListener) getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for the click handlers, the label dialog and the drawable loading below.
        this.context = getContext();
        if (this.getArguments() != null) {
            // Bundle.getLong and getBoolean return 0 and false when a key is missing, so recordId
            // is then 0 rather than null.
            recordId = this.getArguments().getLong("param1");
            showStar = this.getArguments().getBoolean("param2");
            showEdit = this.getArguments().getBoolean("param3");
        }
        LogUtil.log(1, "RecordFragment", "onCreate ---> start " + recordId);
        ViewModelProvider provider = new ViewModelProvider(this);
        recordViewModel = provider.get(TodoViewModel.class);
        labelViewModel = provider.get(PlanViewModel.class);
        // taskRecord may be null; onCreateView then leaves every record field empty but still
        // builds the label list.
        taskRecord = recordViewModel.getTodo(MyApplication.userId, recordId);
        if (stateDrawable2 == null) {
            stateDrawable2 = ContextCompat.getDrawable(context, R.drawable.record_state_2);
        }
        if (stateDrawable3 == null) {
            stateDrawable3 = ContextCompat.getDrawable(context, R.drawable.record_state_3);
        }
        if (stateDrawable4 == null) {
            stateDrawable4 = ContextCompat.getDrawable(context, R.drawable.record_state_4);
        }
        if (stateDrawable5 == null) {
            stateDrawable5 = ContextCompat.getDrawable(context, R.drawable.record_state_5);
        }
        if (stateDrawable6 == null) {
            stateDrawable6 = ContextCompat.getDrawable(context, R.drawable.record_state_6);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(1, "RecordFragment", "onCreateView ---> start " + recordId);
        View view = inflater.inflate(R.layout.fm_task_record, container, false);
        stateImage = view.findViewById(R.id.fm_task_record_iv_state);
        submitText = view.findViewById(R.id.fm_task_record_tv_submit);
        cycleText = view.findViewById(R.id.fm_task_record_tv_cycle);
        targetText = view.findViewById(R.id.fm_task_record_tv_target);
        starView = view.findViewById(R.id.fm_task_record_star);
        contentView = view.findViewById(R.id.fm_task_record_tv_content);
        editButton = view.findViewById(R.id.fm_task_record_iv_edit);
        // The tag carries the record so the click handler reads its startTime from the clicked
        // view.
        editButton.setTag(taskRecord);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // ignore repeated taps within 500 ms
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    long recordStartTime = ((TodoEditDraft) v.getTag()).startTime;
                    Intent attachment = new Intent(context, TaskRecordAct.class);
                    // The extra "id_task_record" carries the record's startTime, not recordId.
                    attachment.putExtra("id_task_record", recordStartTime);
                    editLauncher.launch(attachment);
                }
            }
        });
        if (taskRecord != null) {
            // colorIndex 2 to 6 picks the matching shared icon; any other value leaves the
            // layout's own image in place.
            switch (taskRecord.colorIndex) {
                case 2:
                    stateImage.setImageDrawable(stateDrawable2);
                    break;
                case 3:
                    stateImage.setImageDrawable(stateDrawable3);
                    break;
                case 4:
                    stateImage.setImageDrawable(stateDrawable4);
                    break;
                case 5:
                    stateImage.setImageDrawable(stateDrawable5);
                    break;
                case 6:
                    stateImage.setImageDrawable(stateDrawable6);
                    break;
            }
            String cycle = DateFormatter.formatDateSpanPlain(taskRecord.level, taskRecord.startDate, taskRecord.endDate);
            cycleText.setText(cycle);

            String target = DateUtil.CN_DATE.format(taskRecord.rule.toDate());
            targetText.setText(target);

            // The prefix depends on whether the current user equals the record's sortOrder;
            // otherwise the record's label is used, and the short date-time of dueDate follows in
            // parentheses.
            String submit = MyApplication.userId == taskRecord.sortOrder ? "自己 (" : taskRecord.label + " (";
            submit = submit + DateUtil.SHORT_DATE_TIME.format(taskRecord.dueDate.getTime()) + ")";
            submitText.setText(submit);
            // With showStar true and colorIndex 3 the stars show repeatCount; colorIndex 2, 5 or 6
            // hides them. INVISIBLE keeps their space in the layout.
            if (showStar && taskRecord.colorIndex != 2 && taskRecord.colorIndex != 5 && taskRecord.colorIndex != 6) {
                starView.setVisibility(View.VISIBLE);
                starView.setCurrentGrade(taskRecord.repeatCount);
            } else {
                starView.setVisibility(View.INVISIBLE);
            }
            RichTextView contentView2 = contentView;
            String contentString = taskRecord.note;
            // Empties the rich text container before the note is rendered into it.
            contentView2.container.removeAllViews();
            DataSyncEmitter emitter = new DataSyncEmitter(this, contentString);
            // subscribeOn runs the emitter on an io thread, and observeOn delivers to the observer
            // on the main thread, where views may be touched.
            new ObservableCreate<>(emitter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShowDataSyncObserver(this, contentView2));

            contentView.setOnRtImageClickListener(new RichTextClickListener(this, contentView));
            // The edit button shows when showEdit is set or colorIndex is 2, and is removed from
            // the layout otherwise.
            editButton.setVisibility(showEdit || taskRecord.colorIndex == 2 ? View.VISIBLE : View.GONE);
        }

        labelList = view.findViewById(R.id.fm_task_record_rv_label);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ScreenUtil.getItemSpacing(this.context));
        labelList.addItemDecoration(itemDecoration);
        labelList.setLayoutManager(layoutManager);
        // The constant 2 here matches the one passed to showParentDialog when a label is tapped.
        this.labels = labelViewModel.getPlansInRange(recordId, MyApplication.userId, 2);
        labelAdapter = new FlowAdapter(this.labels);
        labelAdapter.listener = new FlowAdapter.FlowItemListener() {
            @Override
            public void onItemClick() {
                // The dialog is created on the first tap and reused, but its callback is replaced
                // on every tap.
                if (labelPopup == null) {
                    labelPopup = new LabelRelateDialog(context);
                }
                labelPopup.listener = new RefreshLabelCallback(RecordFragment.this);
                labelPopup.showParentDialog(2, recordId);
            }

            @Override
            public void onItemLongClick(int position) {
                Intent intent = new Intent(context, LabelSearchResultAct.class);
                // The long-pressed label's lastSyncTime and keyword go out as "labelId_show" and
                // "labelName_show".
                intent.putExtra("labelId_show", labels.get(position).lastSyncTime);
                intent.putExtra("labelName_show", labels.get(position).keyword);
                startActivity(intent);
            }
        };
        labelList.setAdapter(labelAdapter);
        return view;
    }

    /**
     * Static; the caller supplies the fragment whose imageItems is refilled. Text items are
     * appended as they are, and image, video and file items become tags whose src is the part of
     * the path after the last '/', e.g. "/a/b/pic.jpg" gives src="pic.jpg". Any exception is
     * printed, and the markup built so far is returned.
     */
    public static String buildHtml(RecordFragment host, RichTextView contentView) {
        StringBuilder html = new StringBuilder();
        try {
            List<RichTextView.RichTextItem> richList = contentView.getShowData();
            host.imageItems.clear();
            for (RichTextView.RichTextItem item : richList) {
                // item types: 0 text, 1 image, 2 video, 3 file
                switch (item.type) {
                    case 0:
                        if (item.text != null) {
                            html.append(item.text);
                        }
                        break;
                    case 1:
                        if (item.path == null) {
                            // Inside the switch, continue moves on to the next item of the for
                            // loop and skips the item.
                            continue;
                        }
                        html.append("<img src=\"");
                        // lastIndexOf returns -1 when there is no '/', so the +1 yields 0 and the
                        // whole path is used.
                        html.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        html.append("\" name=\"");
                        html.append(item.realName);
                        html.append("\"/>");
                        // Images get an empty second argument, while videos pass the path for
                        // both.
                        ImageItem imageItem = new ImageItem(item.path, "", item.realName);
                        Rect rect = new Rect();
                        // Without a view the rect stays a new, empty Rect; otherwise it is filled
                        // with the view's on-screen bounds.
                        if (item.view != null) {
                            item.view.getGlobalVisibleRect(rect);
                        }
                        imageItem.rect = rect;
                        host.imageItems.add(imageItem);
                        break;
                    case 2:
                        if (item.path == null) {
                            continue;
                        }
                        html.append("<video src=\"");
                        html.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        html.append("\" name=\"");
                        html.append(item.realName);
                        html.append("\"/>");
                        ImageItem videoItem = new ImageItem(item.path, item.path, item.realName);
                        Rect videoRect = new Rect();
                        if (item.view != null) {
                            item.view.getGlobalVisibleRect(videoRect);
                        }
                        videoItem.rect = videoRect;
                        host.imageItems.add(videoItem);
                        break;
                    // Files get a tag but, unlike images and videos, no imageItems entry.
                    case 3:
                        if (item.path == null) {
                            continue;
                        }
                        html.append("<file src=\"");
                        html.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        html.append("\" name=\"");
                        html.append(item.realName);
                        html.append("\"/>");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html.toString();
    }

    @Override
    public final void onDestroyView() {
        LogUtil.log(1, "RecordFragment", "onDestroyView ---> start");
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        LogUtil.log(1, "RecordFragment", "onStop ---> start");
        super.onStop();
        // Disposed only when set and not already disposed, so repeated stops are harmless.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
