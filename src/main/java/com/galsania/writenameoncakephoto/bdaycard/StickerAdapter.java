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

import d.d.a.b.c_2;
import d.d.a.b.d_2;
import d.d.a.b.e;
import d.d.a.b.j.g;

import java.util.ArrayList;

/**
 * Grid adapter over sticker file names found in assets/stickers; images are loaded through a
 * shared singleton loader.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Birthday_Sticker_Activity activity;
    private LayoutInflater inflater;
    ArrayList<String> stickers = new ArrayList<String>();

    public StickerAdapter(Birthday_Sticker_Activity context, ArrayList<String> mSampleList) {
        this.activity = context;
        this.stickers = mSampleList;
        // Reconfigures the loader singleton every time an adapter is built.
        initImageLoader(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        d_2.b().a("assets://" + "stickers/" + stickers.get(position), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the bound position captured in the closure; this is correct only while the
                // list is not changed after binding.
                SelectedSticker.sticker = stickers.get(position);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Shown after finish() so the ad appears over the screen that receives the result.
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

            imageView = (ImageView) itemView.findViewById(R.id.cake_item);
        }
    }

    public static void initImageLoader(Activity activity) {

        // Uses the cake drawable as placeholder, empty and error image; RGB_565 drops alpha and
        // uses 2 bytes per pixel instead of 4, halving bitmap memory.
        c_2 options = new c_2.b_2()
                .a(true)
                .a(R.drawable.cake)
                .a(R.drawable.cake)
                .b(R.drawable.cake)
                .b(true)
                .a(Bitmap.Config.RGB_565)
                .a();

        e.b_2 builder = new e.b_2(activity);
        builder.a(3);
        builder.b();
        builder.a(new d.d.a.a.a.c.c_2());
        // LIFO order loads the most recently requested image first, which suits fast scrolling,
        // where the visible cells are the newest requests.
        builder.a(g.LIFO);
        builder.c();
        e confg = builder.a();

        d_2.b().a(confg);

    }
}
