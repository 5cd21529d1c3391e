/*
 * Feeds DashboardSlider items to an image slider, loading each item's file location into the
 * slide's ImageView through Picasso. The list is held as given and never replaced, and getCount
 * follows its size.
 */
package com.zenvetec.mumbaitre.ZENVETECAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetec.mumbaitre.R;
import com.zenvetec.mumbaitre.model.DashboardSlider;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends
        SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    private final List<DashboardSlider> mSliderItems;
    Context mCtx;


    public SliderAdapter(Context mCtx, List<DashboardSlider> sliderDataArrayList) {
        this.mSliderItems = sliderDataArrayList;
        this.mCtx = mCtx;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the layout's root gets no layout parameters from a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {

        final DashboardSlider sliderItem = mSliderItems.get(position);

        Log.d("SliderAdapter", sliderItem.getFile());
        // Picasso loads asynchronously and places the image into the view once it arrives.
        Picasso.with(mCtx).load(sliderItem.getFile())
                .into(viewHolder.imageViewBackground);


    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Keeps the inflated view and its image view so each bind skips the lookup.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }

}
