/*
 * Shows a centred dialog for editing one line of text and reports the result through Callback. By
 * type, showEditDialog installs an input filter and a watcher. The filter drops any edit that
 * would leave text failing a pattern from MyApplication.regexps. The watcher flags over-length
 * text and shows the clear icon only while there is text. On OK the trimmed text is checked for
 * emptiness and length, then reported through onConfirm if it differs from the trimmed default or
 * through onCancel if not, and the dialog closes. OK, cancel and dialog cancellation share one 500
 * ms debounce held in mLastClickTime.
 */
package app.repeat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import toast.ToastUtils;
import app.util.ScreenUtil;

public final class EditDialog {
    /**
     * Set to the newly created dialog by each showEditDialog call. All three handlers dismiss
     * through this field, so a second call makes the earlier dialog's handlers dismiss the newer
     * one.
     */
    public AlertDialog dialog;
    /**
     * Assigned by the caller and may be null. Every callback call is guarded, so with no callback
     * the dialog still closes but the result is dropped.
     */
    public Callback mCallback;
    /**
     * Shared by the OK, cancel-button and cancel-listener handlers, so one accepted action blocks
     * all three for the next 500 ms. It starts at 0, so the first action always passes.
     */
    public long mLastClickTime = 0;

    /**
     * onConfirm receives the trimmed, changed text. onCancel covers the cancel button, dialog
     * cancellation, and OK pressed with the text unchanged from the default.
     */
    public interface Callback {
        void onCancel();

        void onConfirm(String str);
    }

    public static final class NicknameFilter implements InputFilter {
        @Override // android.text.InputFilter
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the edit and an empty string drops it. The test joins the
            // text as it would read after the edit. A missing map key makes matches throw a
            // NullPointerException.
            return (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).matches(MyApplication.regexps.get("nickname_regexp")) ? null : "";
        }
    }

    /**
     * Used for types below 3. It warns while the text is over 15 characters and hides the clear
     * icon while the field is empty.
     */
    public static final class NicknameWatcher implements TextWatcher {
        public final ImageView clearIcon;
        public final EditText editText;

        public NicknameWatcher(EditText editText, ImageView clearIcon) {
            this.editText = editText;
            this.clearIcon = clearIcon;
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText editText;
            String str;
            int length = s.length();
            // This counts the raw text, spaces included, while the OK handler counts trimmed text.
            // For example, 15 letters plus a trailing space shows this error, yet OK still accepts
            // the 15 trimmed letters.
            if (length > 15) {
                editText = this.editText;
                str = "不能超过15个字符";
            } else {
                editText = this.editText;
                str = null;
            }
            // Passing null removes any error set by an earlier, longer text.
            editText.setError(str);
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable s) {
            int length = s.length();
            ImageView imageView = this.clearIcon;
            int i = 0;
            // 8 is View.GONE and 0 is View.VISIBLE, so the clear icon appears only while there is
            // something to clear.
            if (length <= 0) {
                i = 8;
            }
            imageView.setVisibility(i);
        }
    }

    public static final class TaglineFilter implements InputFilter {
        @Override // android.text.InputFilter
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Same whole-text check as the nickname filter, but against the tagline pattern.
            // Because String.matches must match the entire string, a paste that would leave any
            // part of the text off-pattern is discarded whole.
            return (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).matches(MyApplication.regexps.get("tagline_regexp")) ? null : "";
        }
    }

    public static final class TaglineWatcher implements TextWatcher {
        public final ImageView clearIcon;
        public final EditText editText;

        public TaglineWatcher(EditText editText, ImageView clearIcon) {
            this.editText = editText;
            this.clearIcon = clearIcon;
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText editText;
            String str;
            int length = s.length();
            // The tagline limit is 50. The OK handler enforces the same number on the trimmed
            // text.
            if (length > 50) {
                editText = this.editText;
                str = "签名不能超过50个字符";
            } else {
                editText = this.editText;
                str = null;
            }
            editText.setError(str);
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable s) {
            int length = s.length();
            ImageView imageView = this.clearIcon;
            int i = 0;
            if (length <= 0) {
                i = 8;
            }
            imageView.setVisibility(i);
        }
    }

    public static final class PhoneFilter implements InputFilter {
        @Override // android.text.InputFilter
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The phone pattern is applied to the text as it would read after the edit. A rejected
            // keystroke simply does not appear.
            return (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).matches(MyApplication.regexps.get("phone_regexp")) ? null : "";
        }
    }

    public static final class PhoneWatcher implements TextWatcher {
        public final ImageView clearIcon;
        public final EditText editText;

        public PhoneWatcher(EditText editText, ImageView clearIcon) {
            this.editText = editText;
            this.clearIcon = clearIcon;
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText editText;
            String str;
            int length = s.length();
            // An 11-character limit on the raw text, matching the check in the OK handler for type
            // 4.
            if (length > 11) {
                editText = this.editText;
                str = "手机号码不能超过11个数字";
            } else {
                editText = this.editText;
                str = null;
            }
            editText.setError(str);
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable s) {
            int length = s.length();
            ImageView imageView = this.clearIcon;
            int i = 0;
            if (length <= 0) {
                i = 8;
            }
            imageView.setVisibility(i);
        }
    }

    /**
     * setText("") still goes through the field's filters and watchers, so clearing hides the icon
     * via afterTextChanged.
     */
    public static final class ClearClickListener implements View.OnClickListener {
        public final EditText editText;

        public ClearClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            this.editText.setText("");
        }
    }

    /**
     * type selects the rules. Below 3 uses the nickname rules, 3 the tagline rules and 4 the phone
     * rules. Any other value installs no filter or watcher and has no length cap on OK.
     */
    public final void showEditDialog(final Context context, String title, final String defaultText, final int type) {
        String trim;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        ((TextView) inflate.findViewById(R.id.dialog_edit_tv_title)).setText(title);
        ((TextView) inflate.findViewById(R.id.dialog_edit_tv_ok)).setText(type == 4 ? "添加" : "确定");
        ((TextView) inflate.findViewById(R.id.dialog_edit_tv_cancel)).setText("取消");
        final EditText editText = (EditText) inflate.findViewById(R.id.dialog_edit_et_title);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_edit_iv_clear);
        // setFilters replaces the field's filter array instead of adding to it. Each branch
        // therefore leaves exactly one filter in place.
        if (type < 3) {
            editText.setFilters(new InputFilter[]{new NicknameFilter()});
            editText.addTextChangedListener(new NicknameWatcher(editText, imageView));
        } else if (type == 3) {
            editText.setFilters(new InputFilter[]{new TaglineFilter()});
            editText.addTextChangedListener(new TaglineWatcher(editText, imageView));
        } else if (type == 4) {
            editText.setFilters(new InputFilter[]{new PhoneFilter()});
            editText.addTextChangedListener(new PhoneWatcher(editText, imageView));
        }
        // A null or all-blank default becomes "". This trimmed value is also what the OK handler
        // compares against to tell whether anything changed.
        if (defaultText != null && defaultText.trim().length() > 0) {
            trim = defaultText.trim();
        } else {
            trim = "";
        }
        // Runs after the filter and watcher are installed. TextView.setText passes the text
        // through the filters, so a default that fails the pattern starts the field empty, and the
        // watcher sets the clear icon to match.
        editText.setText(trim);
        imageView.setOnClickListener(new ClearClickListener(editText));
        // This throwaway view only fills the builder. The real layout is put into the window after
        // show().
        builder.setView(new EditText(context));
        AlertDialog alertDialogCreate = builder.create();
        // Stored before showing so that the click and cancel handlers below can dismiss it.
        this.dialog = alertDialogCreate;
        alertDialogCreate.show();
        // Replaces the window's content with the inflated layout. That layout holds the buttons
        // wired below, so listeners are looked up on inflate, not on the dialog.
        this.dialog.getWindow().setContentView(inflate);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 75% of the screen width. For example, a 1080-pixel-wide screen gives a dialog 810 pixels
        // wide, truncated to int.
        attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.75f);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT and 17 is Gravity.CENTER. The dialog's
        // height follows its content and the dialog sits in the middle of the screen.
        attributes.height = -2;
        attributes.gravity = 17;
        window.setAttributes(attributes);
        inflate.findViewById(R.id.dialog_edit_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                String message;
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted action are ignored. The timestamp is
                // updated before any validation, so a rejected tap also starts a new 500 ms
                // window.
                if (currentTimeMillis - EditDialog.this.mLastClickTime > 500) {
                    EditDialog.this.mLastClickTime = currentTimeMillis;
                    String input = editText.getText().toString().trim();
                    // Blank or whitespace-only input only shows a toast. The dialog stays open and
                    // no callback runs.
                    if (input.length() == 0) {
                        ToastUtils.showToast(context, "请输入内容!");
                        return;
                    }
                    int i = type;
                    if (i < 3) {
                        if (input.length() > 15) {
                            message = "不能超过15个字符!";
                        } else {
                            // Unchanged text counts as a cancel. With default "Tom" and input "
                            // Tom ", trimming gives "Tom", so onCancel runs instead of onConfirm.
                            if (!input.equals(trim)) {
                                if (EditDialog.this.mCallback != null) {
                                    EditDialog.this.mCallback.onConfirm(input);
                                }
                            } else if (EditDialog.this.mCallback != null) {
                                EditDialog.this.mCallback.onCancel();
                            }
                            EditDialog.this.dialog.dismiss();
                            return;
                        }
                    } else if (i == 3) {
                        if (input.length() > 50) {
                            message = "签名不能超过50个字符!";
                        } else {
                            if (!input.equals(trim)) {
                                if (EditDialog.this.mCallback != null) {
                                    EditDialog.this.mCallback.onConfirm(input);
                                }
                            } else if (EditDialog.this.mCallback != null) {
                                EditDialog.this.mCallback.onCancel();
                            }
                            EditDialog.this.dialog.dismiss();
                            return;
                        }
                    } else if (i != 4) {
                        if (!input.equals(trim)) {
                            if (EditDialog.this.mCallback != null) {
                                EditDialog.this.mCallback.onConfirm(input);
                            }
                        } else if (EditDialog.this.mCallback != null) {
                            EditDialog.this.mCallback.onCancel();
                        }
                        EditDialog.this.dialog.dismiss();
                        return;
                    } else if (input.length() > 11) {
                        message = "不能超过11个字符!";
                    } else {
                        if (!input.equals(trim)) {
                            if (EditDialog.this.mCallback != null) {
                                EditDialog.this.mCallback.onConfirm(input);
                            }
                        } else if (EditDialog.this.mCallback != null) {
                            EditDialog.this.mCallback.onCancel();
                        }
                        EditDialog.this.dialog.dismiss();
                        return;
                    }
                    // Reached only from the three over-length branches. The toast is shown and the
                    // dialog is left open for correction.
                    ToastUtils.showToast(context, message);
                }
            }
        });
        // The cancel button always reports onCancel, whatever has been typed, subject to the
        // shared debounce.
        inflate.findViewById(R.id.dialog_edit_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - EditDialog.this.mLastClickTime > 500) {
                    EditDialog.this.mLastClickTime = currentTimeMillis;
                    if (EditDialog.this.mCallback != null) {
                        EditDialog.this.mCallback.onCancel();
                    }
                    EditDialog.this.dialog.dismiss();
                }
            }
        });
        // Runs when the dialog is cancelled rather than dismissed, for example by the back key. It
        // reports onCancel under the same debounce as the buttons.
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialog) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - EditDialog.this.mLastClickTime > 500) {
                    EditDialog.this.mLastClickTime = currentTimeMillis;
                    if (EditDialog.this.mCallback != null) {
                        EditDialog.this.mCallback.onCancel();
                    }
                    EditDialog.this.dialog.dismiss();
                }
            }
        });
    }
}
