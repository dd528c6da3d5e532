/*
 * Binds sticker asset names to grid cells, loads each image through Universal Image Loader and
 * turns a tap into a selection result. A tap stores the chosen name in the static
 * SelectedSticker.sticker, sets RESULT_OK on the owning Birthday_Sticker_Activity and finishes it,
 * then asks that activity's static interstitial to show. The constructor configures the global
 * ImageLoader before any cell is bound.
 */
package com.galsania.writenameoncakephoto.bdaycard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Birthday_Sticker_Activity activity;
    private LayoutInflater inflater;
    ArrayList<String> stickers = new ArrayList<String>();

    public StickerAdapter(Birthday_Sticker_Activity activity, ArrayList<String> stickerNames) {
        this.activity = activity;
        this.stickers = stickerNames;
        // Must come before any bind, because onBindViewHolder uses the ImageLoader singleton this
        // configures.
        initImageLoader(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash.
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage("assets://" + "stickers/" + stickers.get(position), holder.imageView);
        // Each bind replaces the earlier listener, and the listener keeps the position as it was
        // at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result carries no data intent; the caller reads the choice from
                // SelectedSticker.sticker.
                SelectedSticker.sticker = stickers.get(position);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                Birthday_Sticker_Activity.showInterstitial();
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public StickerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(this, inflater.inflate(R.layout.cack_gallary, parent, false));
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public StickerViewHolder(StickerAdapter adapter, View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.cake_item);
        }
    }

    /**
     * Configures the process-wide ImageLoader singleton, using the activity as the context for the
     * configuration.
     */
    public static void initImageLoader(Activity activity) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.cake)
                .showImageForEmptyUri(R.drawable.cake)
                .showImageOnFail(R.drawable.cake)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(activity);
        builder.threadPriority(3);
        // Keeps one decoded size per image in the memory cache.
        builder.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 of the image URI.
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO means the most recently requested cells, such as those just scrolled into view,
        // load first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();

        ImageLoader.getInstance().init(config);

    }
}
