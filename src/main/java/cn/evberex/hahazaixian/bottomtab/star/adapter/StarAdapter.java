/*
 * Lists the twelve signs in ImageUtils.STAR_NAMES order in a RecyclerView; each row shows the name
 * and its image, and a tap opens StarDetailActivity for that sign.
 */
package cn.evberex.hahazaixian.bottomtab.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.app.image.ImageUtils;
import cn.evberex.hahazaixian.bottomtab.star.StarDetailActivity;

/**
 * 十二星座，点击打开该星座的运势详情
 */
public class StarAdapter extends RecyclerView.Adapter<StarAdapter.StarHolder> {

    @Override
    public StarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_star_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StarHolder holder, int position) {
        // The position indexes STAR_NAMES directly, which holds because getItemCount returns that
        // array's length.
        final String name = ImageUtils.STAR_NAMES[position];
        final Context context = holder.itemView.getContext();
        holder.name.setText(name);
        ImageUtils.setStarImage(holder.image, name, context);
        // A new listener is set on every bind, so a recycled row opens the sign it shows now
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StarDetailActivity.class);
                // The detail page receives the sign's name under the extra key starname.
                intent.putExtra("starname", name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ImageUtils.STAR_NAMES.length;
    }

    static class StarHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        /**
         * The image and name views are looked up once per holder and reused on each bind.
         */
        StarHolder(View view) {
            super(view);
            image = view.findViewById(R.id.layout_star_item_image);
            name = view.findViewById(R.id.layout_star_item_name);
        }
    }
}
