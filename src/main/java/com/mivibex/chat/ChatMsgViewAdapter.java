/*
 * Binds a list of ChatMsgEntity records to chat rows, inflating a left layout when getMsgType() is
 * true and a right layout otherwise, and picking text, voice, picture, location or generic-file
 * content by getFileType(). getView reads state held on the application's chat handler: reloadList
 * drives the failure icon on left rows, and progressEntity drives the upload bar on right rows,
 * which updateView can also refresh for one visible row. Voice playback goes through
 * AudioPlayerUtils with this adapter as listener: a tap prepares a clip, onPrepared starts it, and
 * audioHandler cycles the row's speaker icon every 500 ms until onCompletion or another tap sets
 * audioStop. Text messages have emoticon markers replaced by animated GIF spans from assets,
 * falling back to static PNG images.
 */
package com.mivibex.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.mivibex.chat.emoticon.AnimatedGifDrawable;
import com.mivibex.chat.emoticon.AnimatedImageSpan;
import com.mivibex.chat.emoticon.GlideRoundTransform;
import com.mivibex.common.Utils;
import com.mivibex.conf.IMControl;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.storage.AudioPlayerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import photo.photoselector.model.PhotoModel;
import photo.photoselector.ui.PhotoPreviewActivity;
import photo.photoselector.util.CommonUtils;

public class ChatMsgViewAdapter extends BaseAdapter implements AudioPlayerUtils.OnListener {

    /**
     * Row type codes returned by getItemViewType; the values 0 and 1 stay inside the range 0 to
     * getViewTypeCount() - 1 that BaseAdapter requires.
     */
    public static interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    private Context context;
    private AudioPlayerUtils audioPlayerUtils;
    private LayoutInflater mInflater;
    private List<ChatMsgEntity> data;
    private String deviceID;
    /**
     * Speaker icon of the row whose clip was started last; audioHandler and onCompletion draw
     * frames into it, so it has to be set before any frame message is sent.
     */
    private ImageView audioImageRightLeft;
    /**
     * While false, each frame message in audioHandler posts the next one; setting it true ends the
     * loop, and it is true whenever nothing is playing.
     */
    private boolean audioStop = true;
    /**
     * Chooses the right-hand or left-hand frame set for the current clip; a tap still reads the
     * old value when it resets the previous icon, and only then overwrites it.
     */
    private boolean isRight = true;
    /**
     * File path of the clip started last, or empty when none; comparing a tap's path with it makes
     * a second tap on the same row stop playback instead of restarting it.
     */
    private String isPlayingPath = "";
    private MPUApplication mpu;
    /**
     * Screen width in pixels, read once in the constructor and used to size generic-file rows.
     */
    private int width = 0;
    /**
     * Glide request settings shared by every picture row.
     */
    private RequestOptions options;

    /**
     * Registers this adapter as the player's listener so onPrepared and onCompletion reach it; the
     * context's getApplicationContext() must be an MPUApplication, or the cast throws.
     */
    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> data, String deviceID) {
        this.context = context;
        this.data = data;
        this.mpu = (MPUApplication) context.getApplicationContext();
        this.deviceID = deviceID;
        this.mInflater = LayoutInflater.from(context);
        this.audioPlayerUtils = AudioPlayerUtils.getInstance();
        this.audioPlayerUtils.setListener(this);
        // The display width is measured only here, so later size changes of the display are not
        // seen by this adapter.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;

        // Every picture load uses the same options: center-cropped, sized to 200 by 300 pixels,
        // high priority, and passed through GlideRoundTransform.
        options = new RequestOptions().centerCrop().override(200, 300).priority(Priority.HIGH).transform(new GlideRoundTransform());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes whenever rows are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list hand back only a convertView inflated from the same layout, which
        // is what allows getView to reuse a holder's side-specific fields without checking the
        // side again.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // True from getMsgType() maps to the left-layout type 0, false to the right-layout type 1,
        // matching the inflate choice in getView.
        return data.get(position).getMsgType() ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    /**
     * Builds or reuses a row, then sets in order the time stamp, user name, failure and progress
     * indicators, and finally one content branch: 0 text, 2 or 4 voice, 1 or a type-9 file that
     * Utils.getFileType reports as 1 picture, 3 location, 9 other file. Each branch hides the
     * content views it does not use, because a recycled row may still show another message's
     * content. File types outside these values set no content views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ChatMsgEntity entity = data.get(position);
        boolean isComMsg = entity.getMsgType();
        // Rows are inflated with a null parent, so the inflater does not apply the layout
        // parameters declared on the row XML's root.
        if (convertView == null) {
            if (isComMsg) {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.isComMsg = isComMsg;

            viewHolder.audioLayout = (LinearLayout) convertView.findViewById(R.id.chat_msg_audio_layout);
            viewHolder.audioTimeText = (TextView) convertView.findViewById(R.id.chat_msg_audio_time_text);
            viewHolder.audioImage = (ImageView) convertView.findViewById(R.id.chat_msg_audio_image);
            viewHolder.sendFailImage = (ImageView) convertView.findViewById(R.id.chat_msg_send_fail_image);

            viewHolder.showImage = (ImageView) convertView.findViewById(R.id.chat_msg_list_show_image);

            viewHolder.showGpsLayout = (LinearLayout) convertView.findViewById(R.id.chat_msg_list_show_gps_layout);
            viewHolder.showGpsText = (TextView) convertView.findViewById(R.id.chat_msg_list_show_gps_text);

            viewHolder.showFileLayout = (LinearLayout) convertView.findViewById(R.id.chat_msg_list_show_gps_layout);
            viewHolder.showFileLayout = (LinearLayout) convertView.findViewById(R.id.chat_msg_list_show_file_layout);
            viewHolder.showFileImage = (ImageView) convertView.findViewById(R.id.chat_msg_list_show_file_image_view);
            viewHolder.showFileText = (TextView) convertView.findViewById(R.id.chat_msg_list_show_file_text);

            // Only right-side layouts hold the upload bar and only left-side layouts the reload
            // bar, so the other pair stays null in a holder; later code tests progressBarLayout
            // for null to tell the sides apart.
            if (!isComMsg) {
                viewHolder.progressBarLayout = (RelativeLayout) convertView.findViewById(R.id.chat_msg_upload_progressbar_layout);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_msg_upload_progressbar);
                viewHolder.progressBarText = (TextView) convertView.findViewById(R.id.chat_msg_upload_progressbar_text);
            } else {
                viewHolder.reloadLayout = (RelativeLayout) convertView.findViewById(R.id.chat_msg_reload_progressbar_layout);
                viewHolder.reloadBar = (ProgressBar) convertView.findViewById(R.id.chat_msg_reload_progressbar);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first row always shows its time; a later row shows it only when element 2 times 60
        // plus element 3 of Utils.getDistanceTimes, taken against the previous row's date, exceeds
        // 30. For example, elements 0 and 31 give 31 and show the stamp, while 0 and 30 give 30
        // and hide it. The text is set in both branches either way.
        if (position == 0) {
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            viewHolder.tvSendTime.setText(entity.getDate());
        } else {
            long[] times = Utils.getDistanceTimes(data.get(position - 1).getDate(), entity.getDate());
            if (times[2] * 60 + times[3] > 30) {
                viewHolder.tvSendTime.setVisibility(View.VISIBLE);
                viewHolder.tvSendTime.setText(entity.getDate());
            } else {
                viewHolder.tvSendTime.setVisibility(View.GONE);
                viewHolder.tvSendTime.setText(entity.getDate());
            }
        }
        viewHolder.tvUserName.setText(entity.getName());
        // Left rows show the failure icon only when reloadList holds an entry whose ID equals this
        // message's date string; a null or empty list hides both the icon and the reload bar.
        if (isComMsg) {
            if (mpu.getChatHandler().reloadList == null || mpu.getChatHandler().reloadList.size() == 0) {
                viewHolder.sendFailImage.setVisibility(View.GONE);
                viewHolder.reloadLayout.setVisibility(View.GONE);
            } else {
                // b stays true when no entry matches, and the check below then hides both views,
                // because a recycled row may have had them shown.
                boolean b = true;
                for (ChatMsgReloadEntity item : mpu.getChatHandler().reloadList) {
                    if (entity.getDate().equals(item.getID())) {
                        b = false;
                        viewHolder.sendFailImage.setVisibility(View.VISIBLE);
                        // A final copy is needed because the anonymous listener cannot capture the
                        // non-final viewHolder variable.
                        final ViewHolder tempViewHolder = viewHolder;
                        viewHolder.sendFailImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only picture messages, type 1, are resent from here; other types
                                // ignore the tap. The list is searched again at click time because
                                // it may have changed since the row was drawn, and the token
                                // returned by IMControl.processConfMsg is stored as a string in
                                // reloadTokenList.
                                if (entity.getFileType() == 1) {
                                    for (ChatMsgReloadEntity reloadItem : mpu.getChatHandler().reloadList) {
                                        if (entity.getDate().equals(reloadItem.getID())) {
                                            tempViewHolder.sendFailImage.setVisibility(View.GONE);
                                            tempViewHolder.reloadLayout.setVisibility(View.VISIBLE);
                                            int token = IMControl.processConfMsg(reloadItem.getMsg());
                                            mpu.getChatHandler().reloadTokenList.add(token + "");
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                        // Stops at the first match, so with duplicate IDs in reloadList only the
                        // first entry is bound to the icon.
                        break;
                    }
                }
                if (b) {
                    viewHolder.sendFailImage.setVisibility(View.GONE);
                    viewHolder.reloadLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Right rows with state 1 show the failure icon, and a tap on it opens
            // ChatMsgResendDialog for this entity and device; any other state hides the icon.
            if (entity.getState() == 1) {
                viewHolder.sendFailImage.setVisibility(View.VISIBLE);
                viewHolder.sendFailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatMsgResendDialog dialog = new ChatMsgResendDialog(context, entity, deviceID);
                        dialog.show();
                    }
                });
            } else {
                viewHolder.sendFailImage.setVisibility(View.GONE);
            }
        }
        // A generic file that is really a picture is shown like an image message
        boolean isImageFile = false;
        if (entity.getFileType() == 9) {
            if (Utils.getFileType(entity.getFilePath()) == 1) {
                isImageFile = true;
            }
        }
        // Only right rows have an upload bar; it is hidden first, and setData shows it again if
        // this row is the one currently uploading.
        if (viewHolder.progressBarLayout != null) {
            viewHolder.progressBarLayout.setVisibility(View.GONE);
            setData(viewHolder, position);
        }


        if (entity.getFileType() == 0) {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.showImage.setVisibility(View.GONE);
            viewHolder.audioLayout.setVisibility(View.GONE);
            viewHolder.showFileLayout.setVisibility(View.GONE);
            viewHolder.showGpsLayout.setVisibility(View.GONE);
            // Emoticon markers in the text become image spans before the text is set.
            SpannableStringBuilder stringBuilder = getStringBuilder(viewHolder.tvContent, entity.getText());
            if (viewHolder.progressBarLayout != null) {
                viewHolder.progressBarLayout.setVisibility(View.GONE);
            }
            viewHolder.tvContent.setText(stringBuilder);
            // The long press reads the text through data.get(position) at click time rather than
            // from entity; returning false leaves the long click unconsumed.
            viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ChatListDialog dialog = new ChatListDialog(context, data.get(position).getText(), "chatMsgList");
                    dialog.show();
                    return false;
                }
            });
        } else if (entity.getFileType() == 2 || entity.getFileType() == 4) {
            // Voice branch: only the audio layout stays visible.
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.showImage.setVisibility(View.GONE);
            viewHolder.audioLayout.setVisibility(View.VISIBLE);
            viewHolder.showGpsLayout.setVisibility(View.GONE);
            viewHolder.showFileLayout.setVisibility(View.GONE);
            // Shows the duration padded with spaces and followed by a double quote mark, so a
            // getFileTime() of 5 appears as 5 and a quote between two spaces.
            viewHolder.audioTimeText.setText(" " + entity.getFileTime() + "\" ");
            final ViewHolder finalViewHolder = viewHolder;
            // One tap toggles playback: any playing clip is stopped first, and a new clip is
            // started only when the tapped path differs from the one started last.
            viewHolder.audioImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is copied before anything changes, so the comparison below still
                    // sees which clip was current when the tap arrived.
                    String playingPath = isPlayingPath;
                    // Pending frames of both sides are dropped and the old icon is put back on its
                    // still frame three, using the old isRight and audioImageRightLeft, which are
                    // overwritten further down.
                    if (audioPlayerUtils.isPlaying()) {
                        audioPlayerUtils.stop();
                        audioStop = true;
                        audioHandler.removeMessages(AUDIO_RIGHT_ONE_IMAGE);
                        audioHandler.removeMessages(AUDIO_RIGHT_TWO_IMAGE);
                        audioHandler.removeMessages(AUDIO_RIGHT_THREE_IMAGE);
                        audioHandler.removeMessages(AUDIO_LEFT_ONE_IMAGE);
                        audioHandler.removeMessages(AUDIO_LEFT_TWO_IMAGE);
                        audioHandler.removeMessages(AUDIO_LEFT_THREE_IMAGE);
                        if (isRight) {
                            audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_right_three);
                        } else {
                            audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_left_three);
                        }
                    }
                    // isRight is set only after the reset above, since that reset must use the
                    // previous clip's side.
                    if (isComMsg) {
                        isRight = false;
                    } else {
                        isRight = true;
                    }
                    // Example: tapping clip A while A plays stops it and clears the path, so
                    // nothing restarts; tapping B while A plays stops A and then starts B; tapping
                    // A when isPlayingPath is empty starts A.
                    if (playingPath.equals(entity.getFilePath())) {
                        isPlayingPath = "";
                    } else {
                        // Playback itself starts in onPrepared, not here; the listener is set
                        // again so callbacks for this clip come back to this adapter.
                        audioPlayerUtils = AudioPlayerUtils.getInstance();
                        audioPlayerUtils.setListener(ChatMsgViewAdapter.this);
                        audioPlayerUtils.setDataSource(entity.getFilePath());
                        audioPlayerUtils.parpare();
                        isPlayingPath = entity.getFilePath();

                        // The frame loop begins right away at frame one of the row's side, and the
                        // handler posts each next frame 500 ms later while audioStop is false.
                        audioImageRightLeft = finalViewHolder.audioImage;
                        audioStop = false;
                        if (isRight) {
                            audioHandler.sendEmptyMessage(AUDIO_RIGHT_ONE_IMAGE);
                        } else {
                            audioHandler.sendEmptyMessage(AUDIO_LEFT_ONE_IMAGE);
                        }
                    }
                }
            });
        } else if (entity.getFileType() == 1 || isImageFile) {
            // Picture branch: only showImage stays visible.
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.showImage.setVisibility(View.VISIBLE);
            viewHolder.audioLayout.setVisibility(View.GONE);
            viewHolder.showFileLayout.setVisibility(View.GONE);
            viewHolder.showGpsLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.showImage.getLayoutParams();
            // An empty or null path shows the failure drawable in a 200-pixel-high slot instead of
            // loading; "".equals(null) is false, so a null path still reaches the second test.
            if ("".equals(entity.getFilePath()) || entity.getFilePath() == null) {
                linearParams.height = 200;
                viewHolder.showImage.setImageResource(R.drawable.ic_picture_loadfailed);
            } else {
                // Glide first shows a thumbnail at 10 percent of the size, then the full request
                // with the shared options, into showImage.
                Glide.with(context).asBitmap().load(entity.getFilePath()).apply(options).thumbnail(0.1f).into(viewHolder.showImage);
            }
            // Opens PhotoPreviewActivity with a one-item list under the key photos, holding this
            // row's path marked as checked.
            viewHolder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<PhotoModel> photos = new ArrayList<>();
                    PhotoModel model = new PhotoModel();
                    model.setChecked(true);
                    model.setOriginalPath(data.get(position).getFilePath());
                    photos.add(model);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", photos);
                    CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);
                }
            });
        } else if (entity.getFileType() == 3) {
            // Location branch: the text shows the address and the layout opens a map view.
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.showImage.setVisibility(View.GONE);
            viewHolder.audioLayout.setVisibility(View.GONE);
            viewHolder.showGpsLayout.setVisibility(View.VISIBLE);
            viewHolder.showFileLayout.setVisibility(View.GONE);
            if (viewHolder.progressBarLayout != null) {
                viewHolder.progressBarLayout.setVisibility(View.GONE);
            }
            viewHolder.showGpsText.setText(entity.getText());
            // Requires filePath to hold latitude and longitude separated by a comma, such as
            // 12.5,45.25; fewer than two parts or non-numeric text makes this throw while the row
            // is built.
            String[] array = entity.getFilePath().split(",");
            final double latitude = Double.parseDouble(array[0]);
            final double longitude = Double.parseDouble(array[1]);
            final String addr = entity.getText();
            // Opens LocationMsgActivity in JUST_SHOW mode with the parsed coordinates and the
            // message text as the address.
            viewHolder.showGpsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, LocationMsgActivity.class);
                    intent.putExtra("la", latitude);
                    intent.putExtra("lo", longitude);
                    intent.putExtra("addr", addr);
                    intent.putExtra("state", "JUST_SHOW");
                    context.startActivity(intent);
                }
            });
        } else if (entity.getFileType() == 9) {
            // Passes a quarter and a half of the screen width to Utils.changeViewSize; on a
            // 1080-pixel screen that is 270 and 540.
            Utils.changeViewSize(viewHolder.showFileLayout, width / 4, width / 2);
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.showImage.setVisibility(View.GONE);
            viewHolder.audioLayout.setVisibility(View.GONE);
            viewHolder.showGpsLayout.setVisibility(View.GONE);
            viewHolder.showFileLayout.setVisibility(View.VISIBLE);
            File file = new File(entity.getFilePath());
            viewHolder.showFileText.setText(file.getName());
            // Icon chosen by Utils.getFileType: 2 audio, 3 video, 4 text, 5 APK, 6 document; files
            // of type 1 never get here because they took the picture branch, and other values set
            // no icon.
            final int fileType = Utils.getFileType(entity.getFilePath());
            switch (fileType) {
                case 2:
                    viewHolder.showFileImage.setImageResource(R.drawable.audio_file);
                    break;
                case 3:
                    viewHolder.showFileImage.setImageResource(R.drawable.video_file);
                    break;
                case 4:
                    viewHolder.showFileImage.setImageResource(R.drawable.txt_file);
                    break;
                case 5:
                    viewHolder.showFileImage.setImageResource(R.drawable.apk_file);
                    break;
                case 6:
                    viewHolder.showFileImage.setImageResource(R.drawable.doc_file);
                    break;

            }
            // Each case builds an ACTION_VIEW intent and retries with other URIs or MIME types
            // when startActivity throws, for example when no app handles the type.
            viewHolder.showFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (fileType) {
                        case 2:
                            Uri uriUrl = Uri.parse("file://" + entity.getFilePath());
                            Intent newIntent = new Intent(Intent.ACTION_VIEW);
                            try {
                                newIntent.setDataAndType(uriUrl, "audio/raw");
                                try {
                                    context.startActivity(newIntent);
                                } catch (Exception e) {
                                    newIntent.setDataAndType(uriUrl, "audio/raw");// 设置URI及数据类型
                                    try {
                                        context.startActivity(newIntent);
                                    } catch (Exception ee) {
                                        newIntent.setDataAndType(uriUrl, "audio/*");
                                        context.startActivity(newIntent);
                                    }
                                }
                            } catch (Exception ee) {
                                newIntent.setDataAndType(uriUrl, "video/mkv");
                                try {
                                    context.startActivity(newIntent);
                                } catch (Exception ex) {
                                    newIntent.setDataAndType(uriUrl, "video/mkv");
                                    try {
                                        context.startActivity(newIntent);
                                    } catch (Exception eee) {
                                        newIntent.setDataAndType(uriUrl, "video/*");
                                        context.startActivity(newIntent);
                                    }
                                }
                            }
                            break;
                        case 3:
                            Uri uri = Uri.parse("file://" + entity.getFilePath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                intent.setDataAndType(Uri.parse("file://" + entity.getFilePath()), "video/mkv");
                                try {
                                    context.startActivity(intent);
                                } catch (Exception ee) {
                                    intent.setDataAndType(Uri.parse(entity.getFilePath()), "video/*");
                                    context.startActivity(intent);
                                }
                            }
                            break;
                        case 4:
                            Uri url = null;
                            if (android.os.Build.BRAND.equals("HUAWEI")) {
                                url = Uri.parse("file://" + entity.getFilePath());
                            } else {
                                url = Uri.parse(entity.getFilePath());
                            }
                            Intent intent4 = new Intent(Intent.ACTION_VIEW);
                            intent4.setDataAndType(url, "text/plain");
                            try {
                                context.startActivity(intent4);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            break;
                        case 5:
                            Intent apkintent = new Intent(Intent.ACTION_VIEW);
                            apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            apkintent.setDataAndType(
                                    Uri.parse("file://" + entity.getFilePath()),
                                    "application/vnd.android.package-archive");
                            try {
                                context.startActivity(apkintent);
                            } catch (Exception ee) {
                                apkintent.setDataAndType(Uri.parse(entity.getFilePath()), "application/vnd.android.package-archive");
                                context.startActivity(apkintent);
                            }
                            break;
                        case 6:
                            Intent i009 = new Intent(Intent.ACTION_VIEW);
                            i009.addCategory(Intent.CATEGORY_DEFAULT);
                            i009.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i009.setDataAndType(Uri.parse("file://" + entity.getFilePath()),
                                    "application/msword");
                            try {
                                context.startActivity(i009);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Refreshes the upload bar of one built row without rebuilding the list; the view must come
     * from getView so its tag is a ViewHolder, and index must be that row's position in data. The
     * bar views are looked up again here because left-side holders never stored them.
     */
    public void updateView(View view, int index) {
        if (view == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag(); // 取得ViewHolder对象
        holder.progressBarLayout = (RelativeLayout) view.findViewById(R.id.chat_msg_upload_progressbar_layout);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.chat_msg_upload_progressbar);
        holder.progressBarText = (TextView) view.findViewById(R.id.chat_msg_upload_progressbar_text);
        setData(holder, index);
    }

    /**
     * Acts only on the row whose token equals progressEntity's token: a value from 1 to 99 shows
     * the bar, so 42 sets the bar to 42 and the text to 42%, while 100 or anything at or below 0
     * hides it. Rows with other tokens, or no progressEntity at all, are left as they were. The
     * holder's progress fields must be non-null, as they are on right rows.
     */
    private void setData(ViewHolder viewHolder, int position) {
        final ChatMsgEntity entity = data.get(position);
        if (mpu.getChatHandler().progressEntity != null) {
            if (mpu.getChatHandler().progressEntity.getToken() == entity.getToken()) {
                if (mpu.getChatHandler().progressEntity.getProgress() > 0 && mpu.getChatHandler().progressEntity.getProgress() < 100) {
                    viewHolder.progressBarLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress(mpu.getChatHandler().progressEntity.getProgress());
                    viewHolder.progressBarText.setText(mpu.getChatHandler().progressEntity.getProgress() + "%");
                } else if (mpu.getChatHandler().progressEntity.getProgress() == 100) {//文件发送成功
                    viewHolder.progressBarLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.progressBarLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Message codes for audioHandler: 11 to 13 step through the right-side frames and 21 to 23
     * through the left-side frames.
     */
    private static final int AUDIO_RIGHT_ONE_IMAGE = 11;

    private static final int AUDIO_RIGHT_TWO_IMAGE = 12;

    private static final int AUDIO_RIGHT_THREE_IMAGE = 13;

    private static final int AUDIO_LEFT_ONE_IMAGE = 21;

    private static final int AUDIO_LEFT_TWO_IMAGE = 22;

    private static final int AUDIO_LEFT_THREE_IMAGE = 23;

    /**
     * Bound to the Looper of the thread that creates the adapter, since the no-argument Handler
     * uses the current thread. Each message draws its frame into audioImageRightLeft and, while
     * audioStop is false, posts the next one 500 ms later in the order one, two, three, one, so a
     * full cycle takes 1.5 seconds.
     */
    private Handler audioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUDIO_RIGHT_ONE_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_right_one);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_RIGHT_TWO_IMAGE, 500);
                    }
                    break;
                case AUDIO_RIGHT_TWO_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_right_two);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_RIGHT_THREE_IMAGE, 500);
                    }
                    break;
                case AUDIO_RIGHT_THREE_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_right_three);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_RIGHT_ONE_IMAGE, 500);
                    }
                    break;
                case AUDIO_LEFT_ONE_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_left_one);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_LEFT_TWO_IMAGE, 500);
                    }
                    break;
                case AUDIO_LEFT_TWO_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_left_two);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_LEFT_THREE_IMAGE, 500);
                    }
                    break;
                case AUDIO_LEFT_THREE_IMAGE:
                    audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_left_three);
                    if (!audioStop) {
                        audioHandler.sendEmptyMessageDelayed(AUDIO_LEFT_ONE_IMAGE, 500);
                    }
                    break;
            }
        }
    };

    /**
     * Scans the text for emoticon markers and covers each matched range with an image span,
     * leaving the rest of the text unchanged.
     */
    private SpannableStringBuilder getStringBuilder(final TextView gifTextView, final String sourceString) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sourceString);
        // Matches markers such as #[base/f012.png]#: the literal prefix, exactly three digits,
        // then the png suffix.
        String regexFace = "(\\#\\[base/f)\\d{3}(.png\\]\\#)";
        Pattern pattern = Pattern.compile(regexFace);
        Matcher matcher = pattern.matcher(sourceString);
        while (matcher.find()) {

            String tempSourceFace = matcher.group();
            try {
                // Cuts out the three digits between prefix and suffix; for #[base/f012.png]# the
                // index is 012 and the asset opened is base/gif/f012.gif.
                String index = tempSourceFace.substring("#[base/f".length(), tempSourceFace.length() - ".png]#".length());
                String resFace = "base/gif/f" + index + ".gif";
                InputStream is;
                is = context.getAssets().open(resFace);
                AnimatedGifDrawable drawable = new AnimatedGifDrawable(is,
                        new AnimatedGifDrawable.UpdateListener() {
                            @Override
                            public void update() {
                                // Each GIF frame change redraws the TextView through
                                // postInvalidate, which may be called from any thread.
                                gifTextView.postInvalidate();
                            }
                        }, index, context);

                AnimatedImageSpan span = new AnimatedImageSpan(drawable);

                // The span covers the whole marker, so the marker characters are drawn as the
                // image.
                spannableString.setSpan(span, matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                is.close();
            } catch (Exception e) {
                // If the GIF cannot be opened or built, the marker without #[ and ]# is used as an
                // asset path, here base/f012.png, and shown as a static ImageSpan; if that also
                // fails, the marker text stays as plain text.
                String index = tempSourceFace.substring("#[".length(), tempSourceFace.length() - "]#".length());
                try {
                    InputStream bmpIs = context.getAssets().open(index);
                    Bitmap bmp = BitmapFactory.decodeStream(bmpIs);
                    bmpIs.close();
                    ImageSpan span = new ImageSpan(context, bmp);
                    spannableString.setSpan(span, matcher.start(),
                            matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * Called by AudioPlayerUtils once the clip passed to parpare() is ready; playback starts only
     * here.
     */
    @Override
    public void onPrepared() {
        audioPlayerUtils.start();
    }

    /**
     * Clears the playing path so the next tap on any clip starts it, ends the frame loop, drops
     * pending frame messages, and leaves the finished row on its still frame three.
     */
    @Override
    public void onCompletion() {
        audioStop = true;
        isPlayingPath = "";
        audioHandler.removeMessages(AUDIO_RIGHT_ONE_IMAGE);
        audioHandler.removeMessages(AUDIO_RIGHT_TWO_IMAGE);
        audioHandler.removeMessages(AUDIO_RIGHT_THREE_IMAGE);
        audioHandler.removeMessages(AUDIO_LEFT_ONE_IMAGE);
        audioHandler.removeMessages(AUDIO_LEFT_TWO_IMAGE);
        audioHandler.removeMessages(AUDIO_LEFT_THREE_IMAGE);
        if (isRight) {
            audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_right_three);
        } else {
            audioImageRightLeft.setImageResource(R.drawable.chat_msg_audio_left_three);
        }
    }

    /**
     * Caches a row's child views in the row's tag so getView avoids repeated lookups; isComMsg
     * records the side the row was inflated for.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public boolean isComMsg = true;

        public LinearLayout audioLayout;
        public TextView audioTimeText;
        public ImageView audioImage;
        public ImageView sendFailImage;
        public ImageView showImage;

        public LinearLayout showGpsLayout;
        public TextView showGpsText;

        public LinearLayout showFileLayout;
        public ImageView showFileImage;
        public TextView showFileText;


        /**
         * Set only for right-side rows or by updateView; null in left-side holders.
         */
        public RelativeLayout progressBarLayout;
        public ProgressBar progressBar;
        public TextView progressBarText;

        /**
         * Set only for left-side rows, where the reload bar is shown while a failed picture is
         * resent.
         */
        public RelativeLayout reloadLayout;
        public ProgressBar reloadBar;
    }

}
