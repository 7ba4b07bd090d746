/*
 * Feeds a RecyclerView of Laughs entries. Each entry's format picks one of three holders: text,
 * image, or video. Every holder inflates fragment_item. The image and video holders then put their
 * own layout inside the item_content container. bindItem fills in the shared tag and title and the
 * content for that holder type, and stores the entry on the holder so the click listener reports
 * the current item. Video holders coordinate through EventApi: starting a video posts event 1026
 * with its URL, and every other listening holder then stops its own video. A holder also stops its
 * video when it scrolls fully off screen.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Laughs;
import cn.evberex.hahazaixian.bottomtab.laugh.fragment.MainPageListFragment;

import com.dalnotra.easyuse.event.EventApi;
import com.dalnotra.easyuse.image.ImageLoader;
import com.dalnotra.easyuse.util.LogUtils;
import com.dalnotra.easyuse.util.ViewUtils;
import com.dalnotra.easyuse.video.base.AbsVideoView;
import com.dalnotra.easyuse.video.base.OnVideoListener;

import java.util.ArrayList;
import java.util.List;

public class LaughsAdapter extends RecyclerView.Adapter {
    private List<Laughs> laughs;
    private final MainPageListFragment.LaughsListener listener;
    /**
     * Stored and returned through the getter and setter; nothing else in this class reads it.
     */
    private int layoutMode = 0;
    private static final int SENTINEL_TYPE = -99;

    public LaughsAdapter(MainPageListFragment.LaughsListener listener) {
        super();
        this.listener = listener;
    }

    public LaughsAdapter(List<Laughs> laughs, MainPageListFragment.LaughsListener listener, int layoutMode) {
        this.laughs = laughs;
        this.listener = listener;
        this.layoutMode = layoutMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * The view type is the entry's format. For 0 or any unknown value, fragment_item's own text
     * content is kept. For 1 and 2, the children of item_content are replaced with the image or
     * video layout before the holder looks up its views.
     */
    public LaughViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        ViewGroup container = view.findViewById(R.id.item_content);
        View contentView = null;
        LaughViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new TextViewHolder(view);
                break;
            case 1:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_page_item_content_image, parent, false);
                container.removeAllViews();
                container.addView(contentView);
                viewHolder = new ImageViewHolder(view);
                break;
            case 2:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_page_item_content_video, parent, false);
                container.removeAllViews();
                container.addView(contentView);
                viewHolder = new VideoViewHolder(view);
                break;
            default:
                viewHolder = new TextViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's format becomes the view type, so it must be 0, 1 or 2 to get a matching
        // holder.
        return laughs == null ? 0 : laughs.get(position).getFormat();
    }

    @Override
    public LaughViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LaughViewHolder) holder, position);
    }

    public void bindItem(final LaughViewHolder holder, int position) {
        // Keeping the entry on the holder lets the click listener below read whatever item the
        // holder was most recently bound to.
        holder.laugh = laughs.get(position);
        // 初始化基本布局
        holder.tagText.setText(laughs.get(position).getTag());
        holder.titleText.setText(laughs.get(position).getTitle());
        // 加载内容
        if (!(holder instanceof VideoViewHolder)) {
            if (holder instanceof ImageViewHolder){
                ImageLoader.loadUrl(holder.laugh.getMediaUrl(),((ImageViewHolder) holder).contentImage);
            } else {
                ((TextViewHolder) holder).contentText.setText(laughs.get(position).getContent());
            }
        } else {
            ((VideoViewHolder) holder).bindVideo(holder.laugh.getMediaUrl());
        }
        // A new listener is set on every bind. It reads holder.laugh when the click happens, not
        // when it is set.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.laugh);
                }
            }
        });
    }

    public void appendLaughs(List<Laughs> laughs) {
        // The list is created even when the argument is null, but the adapter is only notified
        // when there are entries to add.
        if (this.laughs == null) {
            this.laughs = new ArrayList<>();
        }
        if (laughs != null) {
            this.laughs.addAll(laughs);
            notifyDataSetChanged();
        }
    }

    public void setLaughs(List<Laughs> laughs) {
        // Keeps the caller's list itself, so a later appendLaughs adds into that same list.
        this.laughs = laughs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return laughs == null ? 0 : laughs.size();
    }

    public class TextViewHolder extends LaughViewHolder {
        public final TextView contentText;

        public TextViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.text_content);
        }
    }

    public class ImageViewHolder extends LaughViewHolder {
        public final ImageView contentImage;

        public ImageViewHolder(View view) {
            super(view);
            contentImage = view.findViewById(R.id.item_content_imageview);
        }
    }

    public class VideoViewHolder extends LaughViewHolder {
        private AbsVideoView videoView;
        private View playIcon;
        private String videoUrl;
        /**
         * Set true by onPlayStarted and cleared when the view scrolls out of sight or another
         * holder's video starts. Only a true value makes the scroll check run.
         */
        private boolean playing = false; // 是否播放状态
        /**
         * Makes bindVideo register its listeners once per holder, although the holder may be
         * rebound many times.
         */
        private boolean listening = false;
        public VideoViewHolder(View view) {
            super(view);
            this.videoView = view.findViewById(R.id.item_content_video);
            playIcon = view.findViewById(R.id.item_video_play_icon);
            // Posts event 1026 with this holder's URL before playing, so the other holders stop
            // their videos. An empty or null URL does nothing.
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(videoUrl)){
                        ViewUtils.hide(playIcon);
                        EventApi.postEvent(new EventApi.EventMessage(1026,videoUrl));
                        videoView.play(videoUrl);
                    }
                }
            });
        }

        /**
         * Compares event urls against the url this holder was last bound to, so a rebound holder
         * reacts to its current item. The listeners are added on the first bind only.
         */
        public void bindVideo(String url) {
            this.videoUrl = url;
            if (listening) {
                return;
            }
            listening = true;
            EventApi.registerListener(new EventApi.IBuiEvent() {
                @Override
                public void onEvent(EventApi.EventMessage event) {
                    // This holder's own 1026 event carries its own URL, so it keeps playing.
                    // Holders bound to other URLs stop their video and show the play icon again.
                    if (event.code == 1026) {
                        if (!("" + event.data).equals(videoUrl)) {
                            playing = false;
                            videoView.stop();
                            ViewUtils.show(playIcon);
                        }
                    }
                }
            });

            videoView.getView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // 如果正在播放
                    if (playing) {
                        // getGlobalVisibleRect returns false once no part of the video view is
                        // visible on screen, and that is when playback is stopped.
                        boolean show = videoView.getView().getGlobalVisibleRect(new Rect());
                        LogUtils.e("===", "#onScrollChanged,show=" + show);
                        if (!show) {
                            //停止播放
                            EventApi.postEventCode(1027);
                            playing = false;
                            videoView.stop();
                        }
                    }
                }
            });

            // A finished or failed video shows the play icon again, so the user can restart it.
            videoView.setOnVideoListener(new OnVideoListener() {
                @Override
                public void onPlayStarted() {
                    playing = true;
                }

                @Override
                public void onPlayCompleted() {
                    ViewUtils.show(playIcon);
                }

                @Override
                public void onPlayError() {
                    ViewUtils.show(playIcon);
                }
            });
        }
    }

    /**
     * Base holder that looks up the views every layout shares. nicknameText is used only by
     * toString.
     */
    public class LaughViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView nicknameText;
        public final TextView tagText;
        public final ImageView photoImage;
        public final TextView titleText;
        public final ViewGroup contentContainer;
        public Laughs laugh;

        public LaughViewHolder(View v) {
            super(v);
            rootView = v;
            nicknameText = v.findViewById(R.id.item_nickname);
            tagText = v.findViewById(R.id.item_tag);
            photoImage = v.findViewById(R.id.item_photo);
            contentContainer = v.findViewById(R.id.item_content);
            titleText = v.findViewById(R.id.item_title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nicknameText.getText() + "'";
        }
    }
}
