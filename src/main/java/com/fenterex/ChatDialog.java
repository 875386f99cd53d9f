/*
 * Runs a movable chat dialog that collects typed text and picked images, sends each message into
 * the web view of a companion WebDialog with evaluateJavascript, and lists the conversation in a
 * ListView. On the first onStart, initViews inflates the layout, shows the companion dialog
 * off-screen, and wires the keyboard, text, scroll, drag and button listeners. Later starts
 * restore the scroll position and button state instead. The static helpers take the dialog as a
 * parameter and work on the same fields: messages holds pending Bitmaps for the thumbnail strip,
 * and history holds the ImageSet entries that MessageAdapter draws. The static quickReplyMode flag
 * makes sendMessage either send or stop, and while typing is true replyRunnable cycles
 * typingFrames into the last AI entry until appendReply replaces that entry.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The view tree is built lazily in onStart, not in the constructor. The fields below are shared by
 * the instance methods and by the static helpers, which receive the dialog as an argument.
 */
public final class ChatDialog extends Dialog {
    private final Activity activity;

    private MessageAdapter adapter;
    ListView listView;
    EditText inputEditText;
    private LinearLayout inputBar;
    private FrameLayout emptyHint;
    private LinearLayout imageContainer;   // 缩略图容器
    private ImageButton emptyView;

    /**
     * Pending images as raw-typed Bitmaps. sendMessage copies them into the sent entry and
     * clearImages empties them, and the add tile is drawn only while this list is empty.
     */
    private ArrayList messages = new ArrayList<>();
    /**
     * Conversation entries in display order. MessageAdapter puts a divider between each pair of
     * neighbours, and appendReply and replyRunnable rewrite the last entry in place.
     */
    private ArrayList history = new ArrayList<>();
    
    private ImageButton sendIconButton;   // 发送按钮（底部输入区）
    private ImageButton closeButton;      // 关闭按钮
    /**
     * Visible whenever the last row is not fully shown; updateScrollButtonVisibility decides.
     */
    private ImageButton scrollToBottomButton;
    
    /**
     * Static, so the send/stop state is shared by every ChatDialog instance and survives dismiss
     * and re-show. True means a reply is in progress and the send icon acts as stop.
     */
    private static boolean quickReplyMode = false;
    /**
     * Created on the thread that builds the dialog; it runs replyRunnable and the delayed restart
     * in onStart.
     */
    private Handler handler = new Handler();
    /**
     * Its webView receives each sent message. It sits off-screen while the chat is in front, and
     * pickImageIfEmpty brings it on-screen.
     */
    private WebDialog webHolder;
    /**
     * Raw touch-down point, the window origin at touch-down, and a per-axis ratio applied to
     * finger movement while the input bar is dragged.
     */
    private float touchDownX, touchDownY;
    private float windowStartX, windowStartYFloat;
    private float scaleX = 1f, scaleY = 1f;
    private boolean dragging = false;
    private String title;
    
    /**
     * Text of the first AI entry, which createInstance adds through appendReply.
     */
    private static final String initialReply = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * startQuickReply reads index 0 and replyRunnable first reads index 1 before wrapping with
     * modulo length, so at least two frames are needed.
     */
    private final String[] typingFrames = {};
    private ImageButton clearButton;
    private ImageButton sendButton;
    /**
     * Set after the first onStart so that initViews, which calls setContentView and attaches every
     * listener, runs only once per instance.
     */
    private boolean initialized = false;
    /**
     * Scroll position saved in dismiss and reapplied by RestoreScrollPositionTask on the next
     * onStart.
     */
    int savedFirstVisible = 0;
    int savedFirstTop = 0;
    /**
     * Makes each keyboard show/hide pair shift and restore the window once, even if a callback
     * repeats.
     */
    private boolean windowShifted = false;
    /**
     * Window y before the keyboard shift, put back by onKeyboardHidden.
     */
    private int windowStartY = 0;
    /**
     * Whether the typing animation was running at dismiss; onStart restarts it and resetTyping
     * clears it.
     */
    private boolean typingWasActive = false;
    /**
     * The open quick-reply popup, if any. showQuickReplyPopup replaces it and releaseWebView
     * dismisses it.
     */
    PopupWindow popupWindow;

    /**
     * Inflates the layout and finds each view by a resource name resolved at runtime through
     * ResourceHelper, so the layout must define every id looked up here or later calls on these
     * fields fail. Only onStart calls it, once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        int dialogId = ResourceHelper.getLayoutId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        setContentView(dialogId);
        int sendButtonId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendButton = findViewById(sendButtonId);
        int closeButtonId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        closeButton = findViewById(closeButtonId);
        int listViewId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        listView = findViewById(listViewId);

        // NORMAL mode scrolls on new data only when the last row was already visible; forced jumps
        // go through scrollToBottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        int emptyHintId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        emptyHint = findViewById(emptyHintId);
        int imageContainerId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        imageContainer = findViewById(imageContainerId);
        int scrollButtonId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        scrollToBottomButton = findViewById(scrollButtonId);
        int clearButtonId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        clearButton = findViewById(clearButtonId);
        int editTextId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        inputEditText = findViewById(editTextId);
        int sendIconId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendIconButton = findViewById(sendIconId);
        int inputBarId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        inputBar = findViewById(inputBarId);
        // Send starts disabled; the text watcher enables it for non-blank input or while
        // quickReplyMode is on.
        sendIconButton.setEnabled(false);
        int emptyViewId = ResourceHelper.getViewId(activity,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        emptyView = findViewById(emptyViewId);

        // Uses the companion set by setWebHolder, or makes one, and shows it at x = -10000 with no
        // dimming behind it, so it is off-screen while the chat stays in front. pickImageIfEmpty
        // later moves it to 0,0 with dimming.
        if (webHolder == null) {
            webHolder = WebDialog.createDialog(activity, true, title);
        }
        if (webHolder != null && !activity.isFinishing()) {
            Window window = webHolder.getWindow();
            WindowManager.LayoutParams chatDialogParams = window.getAttributes();
            chatDialogParams.x = -10000;    // X轴位置
            chatDialogParams.y = 0;
            chatDialogParams.dimAmount = 0f;
            window.setAttributes(chatDialogParams);
            webHolder.show();
        }

        // Lifts the chat window when the keyboard appears, but only if the window's bottom edge is
        // below the middle of the screen.
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (windowShifted) return;
                windowShifted = true;
                Window window = getWindow();
                if (window == null) return;
                WindowManager.LayoutParams lp = window.getAttributes();
                DisplayMetrics metrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;

                View decorView = window.getDecorView();
                int[] location = new int[2];
                decorView.getLocationOnScreen(location);
                int topY = location[1];
                int bottomY = topY + decorView.getHeight();
                int centerY = screenHeight / 2;
                // A window that ends in the upper half is left in place and windowMoved stays
                // false, so onKeyboardHidden restores nothing.
                if (bottomY <= centerY) {
                    return;
                }
                windowMoved = true;
                windowStartY = lp.y;
                // Example with a 2000 px screen and an 800 px keyboard: the visible bottom is
                // 1200. A window bottom at 1500 overlaps, so y drops by 300 plus the 20 dp gap. A
                // bottom at 1100 does not overlap, so y drops by (1100 - 1000) / 2 = 50.
                int visibleScreenBottom = screenHeight - keyboardHeight;
                if (bottomY > visibleScreenBottom) {
                    // 20 dp in pixels, left as a gap above the keyboard.
                    int density = (int) (20 * activity.getResources().getDisplayMetrics().density);
                    int offset = (bottomY - visibleScreenBottom) + density;
                    lp.y -= offset;
                } else {
                    int extra = (bottomY - centerY) / 2;
                    lp.y -= extra;
                }
                window.setAttributes(lp);
            }

            @Override
            public void onKeyboardHidden() {
                // Puts y back only when the show callback actually moved the window.
                if (!windowShifted) return;
                windowShifted = false;
                Window window = getWindow();
                if (window != null && windowMoved) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.y = windowStartY;
                    window.setAttributes(lp);
                    windowMoved = false;
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText itself, and whitespace-only counts as empty. The icon has
                // three cases: text while replying, text or replying alone, and neither. Only the
                // last disables the button, and the early return in the first case keeps the
                // current enabled state.
                boolean hasText = !inputEditText.getText().toString().trim().isEmpty();
                if (hasText || quickReplyMode) {
                    if (hasText && quickReplyMode) {
                        int sendDrawable = ResourceHelper.getDrawableId(activity,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        sendIconButton.setImageResource(sendDrawable);
                        return;
                    }
                    int sendDrawable = ResourceHelper.getDrawableId(activity,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sendIconButton.setImageResource(sendDrawable);
                } else {
                    int sendDrawable = ResourceHelper.getDrawableId(activity,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sendIconButton.setImageResource(sendDrawable);
                    sendIconButton.setEnabled(false);
                    sendIconButton.setClickable(false);
                    return;
                }
                sendIconButton.setEnabled(true);
                sendIconButton.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        scrollToBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { scrollToBottom(ChatDialog.this); }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With auto-scroll off, every scroll event refreshes the button. With it on, a
                // refresh happens only when the first visible row changes, when content moves up
                // while already at the bottom (top falling), or when it moves down (top rising).
                if (!autoScrollEnabled) {
                    updateScrollButtonVisibility(ChatDialog.this);
                    return;
                }
                int topPos = 0;
                View firstChild = view.getChildAt(0);
                if (firstChild != null) topPos = firstChild.getTop();
                if (firstVisibleItem == lastFirstVisible) {
                    if (topPos < lastFirstTop && isAtBottom(ChatDialog.this)) {
                        updateScrollButtonVisibility(ChatDialog.this);
                    } else if (topPos > lastFirstTop) {
                        updateScrollButtonVisibility(ChatDialog.this);
                    }
                } else {
                    updateScrollButtonVisibility(ChatDialog.this);
                }
                // Kept for the comparison on the next onScroll call.
                lastFirstVisible = firstVisibleItem;
                lastFirstTop = topPos;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            // Hides this dialog and brings the companion web dialog on-screen.
            @Override public void onClick(View v) { pickImageIfEmpty(ChatDialog.this); }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quick-reply list above the tapped button.
                showQuickReplyPopup(ChatDialog.this, v);
            }
        });

        sendIconButton.setOnClickListener(new View.OnClickListener() {
            // Sends, or stops a running reply, depending on quickReplyMode.
            @Override public void onClick(View v) { sendMessage(ChatDialog.this); }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when no image is pending, but the companion is notified on
                // every tap.
                pickImageIfNoneSelected(ChatDialog.this);
                webHolder.onImagePickerOpened();
            }
        });

        // Dragging the input bar moves the dialog window by rewriting its layout x and y.
        inputBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float screenX, screenY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        Window chatWindow = ChatDialog.this.getWindow();
                        if (chatWindow != null) {
                            WindowManager.LayoutParams lp = chatWindow.getAttributes();
                            windowStartX = lp.x;
                            windowStartYFloat = lp.y;
                            View decorView = chatWindow.getDecorView();
                            int[] loc = new int[2];
                            decorView.getLocationOnScreen(loc);
                            float viewX = loc[0];
                            float viewY = loc[1];
                            // Rebuilds the touch point from the window's screen location plus the
                            // view-local coordinates. If that differs from the raw point by more
                            // than 1 px, the ratio becomes the movement scale; for example, raw
                            // 400 and rebuilt 200 give 0.5, so a 100 px finger move shifts the
                            // window 50 px. Otherwise movement maps 1:1.
                            screenX = viewX + event.getX();
                            screenY = viewY + event.getY();
                            if (Math.abs(screenX - touchDownX) > 1f) {
                                scaleX = screenX / touchDownX;
                                scaleY = screenY / touchDownY;
                            } else {
                                scaleX = 1f;
                                scaleY = 1f;
                            }
                        }
                        dragging = false;
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float dx = (rawX - touchDownX) * scaleX;
                        float dy = (rawY - touchDownY) * scaleY;
                        // A 10 px threshold, measured after scaling, separates a tap from a drag;
                        // once crossed, the window follows until up or cancel.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) dragging = true;
                        if (dragging) {
                            Window chatWindow = ChatDialog.this.getWindow();
                            if (chatWindow != null) {
                                WindowManager.LayoutParams lp = chatWindow.getAttributes();
                                lp.x = Math.round(windowStartX + dx);
                                lp.y = Math.round(windowStartYFloat + dy);
                                chatWindow.setAttributes(lp);
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        return true;
                }
                return false;
            }
        });

        // The strip starts with only the add tile.
        if (imageContainer != null) {
            imageContainer.removeAllViews();
            if (imageContainer != null) {
                FrameLayout addItem = createImageItem(null, -1);
                imageContainer.addView(addItem);
            }
        }
        // Set last so the list shows whatever history already holds, such as the initial reply
        // from createInstance.
        adapter = new MessageAdapter();
        if (listView != null) listView.setAdapter(adapter);
    }

    /**
     * Drops the pending image at index and rebuilds the strip so the remaining tiles get fresh
     * indexes. It also clears the companion's image data even when other images remain.
     * Out-of-range indexes do nothing. Once the list is empty, the hint hides and the empty view
     * shows.
     */
    static void removeImageAt(ChatDialog dialog, int index) {
        if (index >= 0 && index < dialog.messages.size()) {
            dialog.messages.remove(index);
            dialog.refreshImages();
            dialog.webHolder.setImageData(null);
            if (dialog.messages.isEmpty()) {
                dialog.emptyHint.setVisibility(View.GONE);
                dialog.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses between send and stop by the static quickReplyMode. Sending needs non-blank text or
     * at least one pending image.
     */
    static void sendMessage(ChatDialog dialog) {
        if (!quickReplyMode) {
            quickReplyMode = true;
            dialog.clearButton.setVisibility(View.GONE);
            if (dialog.inputEditText != null) {
                String inputText = dialog.inputEditText.getText().toString().trim();
                boolean hasContent = !inputText.isEmpty() || !dialog.messages.isEmpty();
                if (hasContent) {
                    // A copy, so clearImages below can empty messages without emptying the sent
                    // entry.
                    ArrayList<Bitmap> bitmapsCopy = new ArrayList<>(dialog.messages);
                    ImageSet msg = new ImageSet(inputText, StringDecoder.decode(new byte[]{}, new byte[]{}), dialog.getContext(), bitmapsCopy);
                    dialog.addMessage(msg);
                    dialog.inputEditText.setText("");
                    // Would make the next appendReply add a new entry. startQuickReply below adds
                    // the typing entry and resets this to false, so a real reply overwrites that
                    // typing entry instead.
                    dialog.awaitingReply = true;
                    String content = msg.getName();
                    // The text passes through escapeJsString before it is joined into the script,
                    // so quotes or line breaks cannot end the JavaScript string literal early.
                    dialog.webHolder.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + escapeJsString(content)
                            + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    dialog.clearImages();
                    dialog.sendIconButton.setImageResource(ResourceHelper.getDrawableId(dialog.activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    dialog.startQuickReply();
                    dialog.autoScrollEnabled = true;
                }
            }
        } else {
            // Stop path: turns off auto-scroll, runs a script in the web view and restores
            // clearButton. If the last entry's text contains a marker, it appends a stop message.
            // Finally it cancels the typing animation. history is non-empty here once
            // createInstance has added the initial reply.
            dialog.autoScrollEnabled = false;
            dialog.sendIconButton.setClickable(false);
            dialog.clearButton.setVisibility(View.VISIBLE);
            dialog.webHolder.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            int sendDrawable = ResourceHelper.getDrawableId(dialog.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            dialog.sendIconButton.setImageResource(sendDrawable);
            ImageSet lastMsg = (ImageSet) dialog.history.get(dialog.history.size() - 1);
            if (lastMsg.getName().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String stopPrompt = StringDecoder.decode(new byte[]{}, new byte[]{});
                dialog.appendReply(stopPrompt);
            }
            quickReplyMode = false;
            dialog.typing = false;
            dialog.handler.removeCallbacks(dialog.replyRunnable);
        }
    }

    public static String escapeJsString(String value) {
        if (value == null) return "";
        // Sixteen spare characters so a few escapes fit without the builder growing.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '`': sb.append("\\`"); break;
                case '$': sb.append("\\$"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Launches a picker intent through ActivityResultHelper; the callback runs later with the
     * chosen item.
     */
    private void pickImage() {
        String actionString = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(actionString);
        String mime = StringDecoder.decode(new byte[]{}, new byte[]{});
        intent.setType(mime);
        // 处理 Activity 结果
        ActivityResultHelper.getInstance().start(activity, intent, new ActivityResultHelper.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Cancel or no data resets only the empty-state views; pending images stay as they
                // are.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    emptyHint.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        String base64 = UriBase64Encoder.encodeUriToBase64(getContext(), uri);
                        String dataPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // When the encoder output contains the prefix, only the second piece of
                        // the split is decoded. setImageData still receives the full string.
                        int commaIndex = base64.contains(dataPrefix) ? 1 : 0;
                        String dataPart = (commaIndex == 1) ? base64.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1] : base64;
                        byte[] bytes = Base64.decode(dataPart, Base64.DEFAULT);
                        // 由 base64 长度估算字节数，减去补位符
                        int padCount = (dataPart.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? 2 :
                                (dataPart.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? 1 : 0;
                        // Estimated byte size: length * 3 / 4 minus padding, with a long multiply
                        // so large strings cannot overflow int. Example: 8 characters with two
                        // padding characters give 8 * 3 / 4 - 2 = 4. The limit is 5 * 1024 * 1024
                        // = 5,242,880 bytes.
                        int byteSize = (int)(dataPart.length() * 3L / 4 - padCount);
                        int limitSize = 5 * 1024 * 1024;
                        if (byteSize > limitSize) {
                            Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                            clearImages();
                            return;
                        }
                        // decodeByteArray returns null for data it cannot decode, and then nothing
                        // is added.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            messages.add(bitmap);
                            refreshImages();
                            webHolder.setImageData(base64);
                            emptyHint.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                scrollToBottom(ChatDialog.this);
            }
        });
    }

    /**
     * Empties the pending images and resets the strip to the single add tile and the empty-state
     * views. The companion's image data is left unchanged.
     */
    private void clearImages() {
        messages.clear();
        if (imageContainer != null) imageContainer.removeAllViews();
        FrameLayout addItem = createImageItem(null, -1);
        imageContainer.addView(addItem);
        emptyHint.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps to the companion dialog. It dismisses the companion, moves its window to 0,0 with 0.6
     * dimming, then dismisses this dialog, whose dismiss shows the floating view, and shows the
     * companion. If no companion exists or the activity is finishing, a toast is shown instead.
     */
    static void pickImageIfEmpty(ChatDialog dialog) {
        if (dialog.webHolder == null) {
            dialog.webHolder = WebDialog.createDialog(dialog.activity, true, dialog.title);
        }
        if (dialog.webHolder != null && !dialog.activity.isFinishing()) {
            dialog.webHolder.dismiss();
            Window dialogWindow = dialog.webHolder.getWindow();
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            dialogParams.x = 0;
            dialogParams.y = 0;
            dialogParams.dimAmount = 0.6f;
            dialogWindow.setAttributes(dialogParams);
            dialog.dismiss();
            dialog.webHolder.show();
        } else {
            String emptyMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
            ToastUtil.toast(dialog.getContext(), emptyMessage);
        }
    }

    /**
     * Opens the picker only while no image is pending and the views exist.
     */
    static void pickImageIfNoneSelected(ChatDialog dialog) {
        if (dialog.emptyHint != null && dialog.messages.size() < 1) {
            dialog.pickImage();
        }
    }

    /**
     * Converts dp to pixels with rounding; at density 2.75, dp(50) = round(137.5) = 138 px.
     */
    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Builds one 50 dp tile with 8 dp rounded corners. A bitmap with index >= 0 gives a thumbnail
     * with a remove button and a full-screen preview on tap. A null bitmap with -1 gives the add
     * tile, which opens the picker while nothing is pending.
     */
    private FrameLayout createImageItem(final Bitmap bitmap, final int index) {
        FrameLayout frame = new FrameLayout(activity);
        int size = dp(50);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(size, size);
        // The left margin depends on the container's current child count, so each tile must be
        // added right after it is created, in order.
        if (imageContainer.getChildCount() > 0) {
            frameParams.setMargins(dp(5), 0, 0, 0);
        }
        frame.setLayoutParams(frameParams);

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int bgDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        imageView.setBackgroundResource(bgDrawable);

        int radiusPx = dp(8);
        imageView.setClipToOutline(true);
        ThumbOutline outline = new ThumbOutline(radiusPx);
        imageView.setOutlineProvider(outline);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            int addDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            imageView.setImageResource(addDrawable);
        }
        frame.addView(imageView);

        if (bitmap != null && index >= 0) {
            ImageButton removeButton = new ImageButton(activity);
            int closeDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            removeButton.setImageResource(closeDrawable);
            int btnSize = dp(20);
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
            btnParams.gravity = Gravity.TOP | Gravity.END;
            btnParams.setMargins(0, dp(0), dp(0), 0);
            removeButton.setLayoutParams(btnParams);
            removeButton.setBackgroundColor(Color.TRANSPARENT);
            removeButton.setBackgroundResource(android.R.color.transparent);
            removeButton.setClickable(true);
            removeButton.setFocusable(true);
            removeButton.setOnClickListener(new View.OnClickListener() {
                // The index is captured per tile; because removeImageAt rebuilds every tile, the
                // captured indexes stay in step with messages.
                @Override public void onClick(View v) { removeImageAt(ChatDialog.this, index); }
            });
            frame.addView(removeButton);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (bitmap != null) showImageDialog(ChatDialog.this, bitmap);
                }
            });
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (messages.size() < 1) pickImage();
                }
            });
        }
        return frame;
    }

    /**
     * Rebuilds the strip from messages. The add tile appears only when nothing is pending, so one
     * picked image replaces it.
     */
    private void refreshImages() {
        if (imageContainer == null) return;
        imageContainer.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            FrameLayout item = createImageItem((Bitmap) messages.get(i), i);
            imageContainer.addView(item);
        }
        if (messages.size() < 1 && imageContainer != null) {
            FrameLayout addItem = createImageItem(null, -1);
            imageContainer.addView(addItem);
        }
    }

    /**
     * Notifies the adapter before setSelection so the list jumps to the current last position.
     * Does nothing while the adapter is empty.
     */
    static void scrollToBottom(ChatDialog dialog) {
        if (dialog.listView != null && dialog.adapter != null && dialog.adapter.getCount() != 0) {
            dialog.adapter.notifyDataSetChanged();
            dialog.listView.setSelection(dialog.adapter.getCount() - 1);
        }
    }

    /**
     * True when the last position is visible and its row's bottom fits inside the list height
     * minus bottom padding. Missing list or adapter also counts as at bottom. Example: height
     * 1000, padding 20 and a last-row bottom of 985 give false, since 985 > 980.
     */
    static boolean isAtBottom(ChatDialog dialog) {
        if (dialog.listView == null || dialog.adapter == null) return true;
        int lastVisible = dialog.listView.getLastVisiblePosition();
        int totalItems = dialog.adapter.getCount();
        if (lastVisible >= totalItems - 1) {
            View lastChild = dialog.listView.getChildAt(dialog.listView.getChildCount() - 1);
            if (lastChild != null) {
                int bottom = lastChild.getBottom();
                int viewHeight = dialog.listView.getHeight() - dialog.listView.getPaddingBottom();
                return bottom <= viewHeight;
            }
        }
        return false;
    }

    /**
     * Same test as isAtBottom, but a list not yet laid out (height 0) or a hidden last row shows
     * the button.
     */
    static void updateScrollButtonVisibility(ChatDialog dialog) {
        if (dialog.adapter == null || dialog.listView == null || dialog.scrollToBottomButton == null) return;
        int lastVisible = dialog.listView.getLastVisiblePosition();
        int totalItems = dialog.adapter.getCount();
        if (lastVisible >= totalItems - 1) {
            View lastChild = dialog.listView.getChildAt(dialog.listView.getChildCount() - 1);
            if (lastChild != null) {
                int bottom = lastChild.getBottom();
                int viewHeight = dialog.listView.getHeight() - dialog.listView.getPaddingBottom();
                boolean atBottom = viewHeight > 0 && bottom <= viewHeight;
                dialog.scrollToBottomButton.setVisibility(atBottom ? View.GONE : View.VISIBLE);
                return;
            }
        }
        dialog.scrollToBottomButton.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the scroll position and typing state for onStart, stops the animation, then hands over
     * to the floating view with an empty message.
     */
    @Override
    public void dismiss() {
        if (listView != null) {
            savedFirstVisible = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) savedFirstTop = firstChild.getTop();
        }
        typingWasActive = typing;
        if (typing) {
            typing = false;
            handler.removeCallbacks(replyRunnable);
        }
        super.dismiss();
        FloatingWindow floatingWindow = FloatingWindow.getInstance();
        floatingWindow.setMessage("");
        floatingWindow.showFloatingView();
    }

    /**
     * The first start builds the views. Later starts restore scrolling after layout, restart
     * typing after 300 ms if it was running, and reset the send icon and empty-state views from
     * current state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!initialized) {
            initViews();
            initialized = true;
        } else {
            if (listView != null && adapter != null) {
                listView.post(new RestoreScrollPositionTask(this));
            }
            if (typingWasActive && !history.isEmpty()) {
                typing = true;
                handler.postDelayed(replyRunnable, 300);
            }
            if (sendIconButton != null && inputEditText != null) {
                boolean hasContent = !inputEditText.getText().toString().trim().isEmpty();
                // Unlike the text watcher, replying mode enables the button here whatever the text
                // is.
                if (quickReplyMode) {
                    int sendDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{6, -1}));
                    sendIconButton.setImageResource(sendDrawable);
                    sendIconButton.setEnabled(true);
                } else if (!hasContent) {
                    int sendDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sendIconButton.setImageResource(sendDrawable);
                    sendIconButton.setEnabled(false);
                } else {
                    int sendDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{-33, -64}));
                    sendIconButton.setImageResource(sendDrawable);
                    sendIconButton.setEnabled(true);
                }
                if (emptyHint != null && emptyView != null) {
                    if (!messages.isEmpty()) {
                        emptyHint.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyHint.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // super.show runs onStart, which builds the views on first show, so listView is set before
        // the post below. The post waits for layout because visibility depends on measured row
        // positions.
        super.show();
        FloatingWindow.getInstance().setMessage("");
        listView.post(new Runnable() {
            @Override public void run() { updateScrollButtonVisibility(ChatDialog.this); }
        });
    }

    /**
     * Maps history to rows with a divider between entries.
     */
    final class MessageAdapter extends BaseAdapter {
        private MessageAdapter() {}


        @Override
        public int getCount() {
            // Gives 2n - 1 rows for n entries and 0 when empty. With 3 entries, positions 0, 2 and
            // 4 are messages and 1 and 3 are dividers.
            int count = 0;
            for (int i = 0; i < history.size(); i++) {
                count++;                   // 消息
                if (i < history.size() - 1) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Odd positions are dividers with no item; even position p maps to history entry p /
            // 2.
            int index = position / 2;
            if (position % 2 == 1) return null;
            return history.get(index);
        }

        @Override public long getItemId(int position) { return position; }
        /**
         * Type 0 is an AI entry, 1 a user entry and 2 a divider; ListView recycles views only
         * within a type.
         */
        @Override public int getViewTypeCount() { return 3; }

        @Override
        public int getItemViewType(int position) {
            if (position % 2 == 1) return 2;  // 分隔线
            ImageSet msg = (ImageSet) getItem(position);
            String aiPath = StringDecoder.decode(new byte[]{}, new byte[]{});
            boolean isAi = aiPath.equals(msg.getPath());
            return isAi ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // Dividers are plain 1 dp views, and a recycled one already has its background and
            // size.
            if (viewType == 2) {
                if (convertView == null) {
                    convertView = new View(activity);
                    int dividerDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    convertView.setBackgroundResource(dividerDrawable);
                    int heightPx = (int) (1 * activity.getResources().getDisplayMetrics().density);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, heightPx);
                    convertView.setLayoutParams(params);
                }
                return convertView;
            }
            ImageSet msg = (ImageSet) getItem(position);
            boolean isAi = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(msg.getPath());
            boolean hasImages = msg.hasBitmaps();
            // Rows are built for their type when first created: an AI row has its icon at header
            // child 0 and text at child 1, a user row has text at child 0. Per-type recycling
            // keeps those layouts apart.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(DensityUtil.dpToPx(getContext(), 4), DensityUtil.dpToPx(getContext(), 6), DensityUtil.dpToPx(getContext(), 4), DensityUtil.dpToPx(getContext(), 4));
                int selectableDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                root.setBackgroundResource(selectableDrawable);
                root.setClickable(true);
                root.setFocusable(true);

                LinearLayout headerLayout = new LinearLayout(activity);
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(headerLayout);

                if (isAi) {
                    ImageView iconView = new ImageView(activity);
                    int iconSize = (int) (16 * activity.getResources().getDisplayMetrics().density);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    iconParams.setMargins(0, 0, DensityUtil.dpToPx(getContext(), 2), 0);
                    iconView.setLayoutParams(iconParams);
                    headerLayout.addView(iconView);
                }

                TextView senderText = new TextView(activity);
                senderText.setTextSize(11);
                senderText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                headerLayout.addView(senderText);

                LinearLayout bodyLayout = new LinearLayout(activity);
                bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
                bodyLayout.setPadding(0, DensityUtil.dpToPx(getContext(), 4), 0, 0);
                root.addView(bodyLayout);
                convertView = root;
            }

            LinearLayout root = (LinearLayout) convertView;
            LinearLayout headerLayout = (LinearLayout) root.getChildAt(0);
            LinearLayout bodyLayout = (LinearLayout) root.getChildAt(1);

            TextView contentText;
            int textColor;
            if (isAi) {
                int senderColorRes = activity.getResources().getColor(ResourceHelper.getColorId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
                textColor = senderColorRes;
                ImageView iconView = (ImageView) headerLayout.getChildAt(0);
                contentText = (TextView) headerLayout.getChildAt(1);
                // For AI entries getWidthPx supplies the icon's drawable resource id.
                int iconRes = msg.getWidthPx();
                iconView.setImageResource(iconRes);
                iconView.setPadding(0, DensityUtil.dpToPx(getContext(), 2), 0, 0);
            } else {
                int userColorRes = activity.getResources().getColor(ResourceHelper.getColorId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
                textColor = userColorRes;
                contentText = (TextView) headerLayout.getChildAt(0);
            }
            contentText.setPadding(0, DensityUtil.dpToPx(getContext(), 0.5f), 0, 0);

            // The entry text is parsed to a string, two patterns are stripped, the result is
            // rendered as legacy HTML, and trailing whitespace is removed.
            String htmlContent = msg.getName();
            ParseOptions options = ParseOptions.DEFAULT;
            String plainText = null;

            try {
                plainText = HtmlParser.parse(new StringReader(htmlContent), options);
            } catch (IOException ignored) {
            }
            String cleanedHtml = plainText.replaceFirst(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
                    .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            Spanned spanned = Html.fromHtml(cleanedHtml, Html.FROM_HTML_MODE_LEGACY);
            // 去除尾部的换行和空白
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            while (builder.length() > 0) {
                char last = builder.charAt(builder.length() - 1);
                if (last == '\n' || last == '\r' || Character.isWhitespace(last)) {
                    builder.delete(builder.length() - 1, builder.length());
                } else break;
            }
            contentText.setText(builder);
            contentText.setTextColor(textColor);

            // Cleared on every bind because a recycled row may still hold another entry's
            // thumbnails.
            bodyLayout.removeAllViews();
            if (hasImages) {
                List<Bitmap> bitmaps = msg.getBitmaps();
                for (int i = 0; i < bitmaps.size(); i++) {
                    final Bitmap bmp = bitmaps.get(i);
                    ImageView imgView = new ImageView(activity);
                    // Thumbnails are 40 dp with 8 dp corners and a 4 dp gap before each after the
                    // first.
                    int cornerRadius = (int) (8 * activity.getResources().getDisplayMetrics().density);
                    imgView.setClipToOutline(true);
                    ThumbOutline outline = new ThumbOutline(cornerRadius);
                    imgView.setOutlineProvider(outline);
                    int imgSize = (int) (40 * activity.getResources().getDisplayMetrics().density);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
                    if (i > 0) imgParams.setMargins(dp(4), 0, 0, 0);
                    imgView.setLayoutParams(imgParams);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgView.setImageBitmap(bmp);
                    imgView.setClickable(true);
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) { showImageDialog(ChatDialog.this, bmp); }
                    });
                    bodyLayout.addView(imgView);
                }
            }
            return convertView;
        }
    }

    /**
     * Shows the bitmap fit-centred in a full-screen translucent dialog. The close button or a tap
     * anywhere on the background dismisses it, and back cancels it.
     */
    static void showImageDialog(ChatDialog dialog, Bitmap bitmap) {
        if (bitmap == null) return;
        Dialog fullDialog = new Dialog(dialog.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        fullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(dialog.activity);
        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        ImageView imageView = new ImageView(dialog.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;
        container.addView(imageView, imgParams);
        Window window = fullDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(lp);
        }
        ImageButton closeBtn = new ImageButton(dialog.activity);
        int closeDrawable = ResourceHelper.getDrawableId(dialog.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        closeBtn.setImageResource(closeDrawable);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        int btnSize = (int) (40 * dialog.activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        btnParams.gravity = Gravity.TOP | Gravity.START;
        int margin = (int) (16 * dialog.activity.getResources().getDisplayMetrics().density);
        btnParams.setMargins(margin, margin, margin, margin);
        container.addView(closeBtn, btnParams);
        closeBtn.setOnClickListener(new DismissOnClickListener(fullDialog));
        container.setOnClickListener(new DismissOnClickListener(fullDialog));
        fullDialog.setContentView(container);
        fullDialog.setCancelable(true);
        fullDialog.show();
    }

    /**
     * Stops the animation, then either adds a new AI entry or replaces the last AI entry's text in
     * place. A new entry is added when history is empty, when awaitingReply is set, or when the
     * last entry is not AI. Since startQuickReply leaves its typing entry last with awaitingReply
     * false, a reply that arrives while typing overwrites that entry.
     */
    public void appendReply(String text) {
        typing = false;
        handler.removeCallbacks(replyRunnable);
        if (history == null || history.isEmpty() || awaitingReply) {
            ImageSet newMsg = new ImageSet(getContext(), text, StringDecoder.decode(new byte[]{}, new byte[]{}));
            addMessage(newMsg);
            awaitingReply = false;
            return;
        }
        ImageSet lastMsg = (ImageSet) history.get(history.size() - 1);
        String aiPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (aiPath.equals(lastMsg.getPath())) {
            lastMsg.setName(text);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            ImageSet newMsg = new ImageSet(getContext(), text, StringDecoder.decode(new byte[]{}, new byte[]{}));
            addMessage(newMsg);
            awaitingReply = false;
        }
    }

    /**
     * Removes the floating view, marks replying, shows the dialog, then adds a decoded image to
     * the pending list under the same size limit as pickImage. Unlike the picker path, it adds
     * even when an image is already pending.
     */
    public void showImageFromBase64(String fullBase64) {
        FloatingWindow.getInstance().removeFloatingView();
        replying = true;
        show();
        String dataPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // indexOf + 1 starts one character after where the prefix begins; when the prefix is
        // absent, -1 + 1 = 0 keeps the whole string.
        int commaIndex = fullBase64.indexOf(dataPrefix) + 1;
        String base64WithPrefix = fullBase64.substring(commaIndex);
        String base64Data = base64WithPrefix.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? base64WithPrefix.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1] : base64WithPrefix;
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        int padCount = base64Data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 :
                base64Data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : 0;
        int byteSize = (int)(base64Data.length() * 3L / 4 - padCount);
        int limit = 5 * 1024 * 1024;
        if (byteSize > limit) {
            Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            clearImages();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            messages.add(bitmap);
            refreshImages();
            // The companion gets the data from after the prefix, not the split piece that was
            // decoded.
            webHolder.setImageData(base64WithPrefix);
            emptyHint.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null activity. Dialog.create() exists from API 21, so newer devices build
     * the window without showing it and size it full screen. Older ones show it at 0x0, post
     * LayoutRunnable and resize. The initial reply goes into history before any views exist, so
     * neither the adapter nor the list is touched yet.
     */
    public static ChatDialog createInstance(Activity activity, Boolean cancelable, String title) {
        if (activity == null) return null;
        ChatDialog instance = new ChatDialog(activity);
        instance.setCancelable(cancelable);
        instance.title = title;
        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.create();
            window = instance.getWindow();
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window = instance.getWindow();
            if (window != null) window.setLayout(0, 0);
            instance.show();
            instance.getWindow().getDecorView().post(new LayoutRunnable(instance));
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        instance.appendReply(initialReply);
        return instance;
    }

    public ChatDialog(@NonNull Activity activity) {
        // The theme is looked up by name at runtime.
        super(activity, ResourceHelper.getStyleId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.activity = activity;
    }

    /**
     * Stops onStart from restarting the typing animation on the next show.
     */
    public void resetTyping() { typingWasActive = false; }

    /**
     * Releases and drops the companion and the popup; pickImageIfEmpty creates a new companion
     * when it finds none.
     */
    public void releaseWebView() {
        if (webHolder != null) {
            webHolder.release();
            webHolder = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private String[] quickReplies = {};
    /**
     * True at first so the first appendReply adds an entry instead of overwriting one.
     */
    private boolean awaitingReply = true;
    /**
     * Next frame index for replyRunnable; startQuickReply sets it to 1 because frame 0 is already
     * shown.
     */
    private int quickReplyIndex = 0;
    private boolean typing = false;
    boolean replying = false;
    private boolean windowMoved = false;
    /**
     * Set true after a send and false on stop; onScroll uses it to choose how often the scroll
     * button is refreshed.
     */
    private boolean autoScrollEnabled = false;
    private int lastFirstVisible = 0;
    private int lastFirstTop = 0;

    /**
     * Hides the scroll button, appends and notifies the adapter. The scroll is posted so it runs
     * after the list has taken the new count.
     */
    public void addMessage(ImageSet msg) {
        if (scrollToBottomButton != null) scrollToBottomButton.setVisibility(View.GONE);
        history.add(msg);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.post(new Runnable() {
                @Override public void run() { scrollToBottom(ChatDialog.this); }
            });
        }
    }

    public void setWebHolder(WebDialog holder) { webHolder = holder; }
    public void setQuickReplies(String[] replies) { quickReplies = replies; }

    /**
     * Adds an AI entry showing the first frame, clears awaitingReply so the reply overwrites it,
     * and schedules the animation 300 ms later.
     */
    public void startQuickReply() {
        String firstFrame = typingFrames[0];
        String aiPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        Context context = getContext();
        addMessage(new ImageSet(context, firstFrame, aiPath));
        awaitingReply = false;
        typing = true;
        quickReplyIndex = 1;
        handler.postDelayed(replyRunnable, 300);
    }

    /**
     * Resets the mode, the send icon and the empty-state views. typing and replyRunnable are left
     * as they are; appendReply and dismiss stop those.
     */
    public void stopQuickReply() {
        quickReplyMode = false;
        int sendDrawable = ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendIconButton.setImageResource(sendDrawable);
        sendIconButton.setClickable(false);
        sendIconButton.setEnabled(false);
        emptyView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every 300 ms while typing is true, writes the next frame into the last entry if it is an AI
     * entry. It stops rescheduling once typing is false, history is empty or the last entry is a
     * user entry. With four frames, indexes run 1, 2, 3, 0, 1.
     */
    private Runnable replyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!typing || history.isEmpty()) return;
            ImageSet lastMsg = (ImageSet) history.get(history.size() - 1);
            String aiPath = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (!aiPath.equals(lastMsg.getPath())) return;
            String currentFrame = typingFrames[quickReplyIndex];
            lastMsg.setName(currentFrame);
            if (adapter != null) adapter.notifyDataSetChanged();
            quickReplyIndex = (quickReplyIndex + 1) % typingFrames.length;
            handler.postDelayed(this, 300);
        }
    };

    /**
     * Replaces any open popup with a vertical list of quickReplies, each bound to an
     * AccountSelectClickListener that carries its text, and places it above the anchor.
     */
    static void showQuickReplyPopup(ChatDialog dialog, View anchor) {
        if (dialog.popupWindow != null) {
            dialog.popupWindow.dismiss();
            dialog.popupWindow = null;
        }
        LinearLayout popupLayout = new LinearLayout(dialog.activity);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        popupLayout.setPadding(0, 0, 0, 0);
        int textColor = dialog.activity.getResources().getColor(ResourceHelper.getColorId(dialog.activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        int buttonMarginPx = (int) (2 * dialog.activity.getResources().getDisplayMetrics().density);
        for (String reply : dialog.quickReplies) {
            TextView itemTextView = new TextView(dialog.activity);
            itemTextView.setText(reply);
            int itemBg = ResourceHelper.getDrawableId(dialog.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            itemTextView.setBackgroundResource(itemBg);
            itemTextView.setTextColor(textColor);
            itemTextView.setTextSize(12);
            itemTextView.setPadding(DensityUtil.dpToPx(dialog.getContext(), 4), DensityUtil.dpToPx(dialog.getContext(), 4), DensityUtil.dpToPx(dialog.getContext(), 4), DensityUtil.dpToPx(dialog.getContext(), 4));
            itemTextView.setClickable(true);
            // The cap is 800 pixels, not dp, so the on-screen width varies with density.
            itemTextView.setMaxWidth(800);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0, 0, buttonMarginPx);
            itemTextView.setLayoutParams(itemParams);
            itemTextView.setOnClickListener(new AccountSelectClickListener(dialog, reply));
            popupLayout.addView(itemTextView);
        }
        dialog.popupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        dialog.popupWindow.setOutsideTouchable(true);
        dialog.popupWindow.setFocusable(true);
        dialog.popupWindow.setBackgroundDrawable(null);
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        // measure(0, 0) passes UNSPECIFIED specs to get the natural height before showing. The
        // offset lifts the popup from below the anchor to above it; a 48 px anchor and a 200 px
        // popup give -248.
        dialog.popupWindow.getContentView().measure(0, 0);
        int popupHeight = dialog.popupWindow.getContentView().getMeasuredHeight();
        int yOffset = -(anchor.getHeight() + popupHeight);
        // Shifted 25 px left of the anchor's left edge.
        dialog.popupWindow.showAsDropDown(anchor, -25, yOffset);
    }
}
