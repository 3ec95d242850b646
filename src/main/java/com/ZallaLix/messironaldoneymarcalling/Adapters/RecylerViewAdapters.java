/*
 * Fills each RecyclerView row from the list inside a RecylerViewDataModel and opens
 * DetailsActivity when a row's card is tapped. Because getItemViewType returns the position,
 * RecyclerView passes that position to onCreateViewHolder, and HolidayHolder keeps it for its
 * click listener. onBindViewHolder calls setData, which copies the entry's text fields into the
 * holder's views and loads its picture from the assets through SetBitmapImage. The activity given
 * to the constructor supplies the inflater, the assets for images and fonts, and the context for
 * starting the details screen.
 */
package com.ZallaLix.messironaldoneymarcalling.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ZallaLix.messironaldoneymarcalling.Activities.DetailsActivity;
import com.ZallaLix.messironaldoneymarcalling.Model.RecylerViewDataModel;
import com.ZallaLix.messironaldoneymarcalling.Model.RecylerViewMVC;
import com.ZallaLix.messironaldoneymarcalling.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapter for the items in recylerViewDataModel. Each HolidayHolder holds its own row views.
 */
public class RecylerViewAdapters extends RecyclerView.Adapter<RecylerViewAdapters.HolidayHolder> {

    LayoutInflater layoutInflater;
    Activity activity;
    int count;
    RecylerViewDataModel recylerViewDataModel;
    /**
     * The model is kept by reference and read on every call, so later changes to its list are what
     * the adapter shows.
     */
    public RecylerViewAdapters(Activity context, RecylerViewDataModel recylerViewDataModel) {
        layoutInflater = LayoutInflater.from(context);
        this.activity=context;
        this.recylerViewDataModel = recylerViewDataModel;
    }

    @Override
    public RecylerViewAdapters.HolidayHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        // Passing false leaves attaching the row to RecyclerView, while the parent still supplies
        // layout parameters.
        View view = layoutInflater.inflate(R.layout.recylerview_layout, viewGroup, false);
        return new RecylerViewAdapters.HolidayHolder(view, position);
    }

    @Override
    public void onBindViewHolder(RecylerViewAdapters.HolidayHolder holder, final int position) {
        setData(holder, position);
        Log.i("Marduk Size", String.valueOf(recylerViewDataModel.getRecylerViewArrayList().size()));
    }

    /**
     * Any exception, including an index past the end of the list, is caught here, its trace is
     * printed and the row is left as it is.
     */
    private void setData(RecylerViewAdapters.HolidayHolder holder, final int position) {
        try {
            holder.tvName.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).VideoTitle);
            holder.tvUserName.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).igUserID);
            holder.tvFollower.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).follower);
            holder.tvFollowing.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).following);
            holder.tvPost.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).post);
            SetBitmapImage(holder.circularImageView, position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Opens the entry's ImagePath under the "images/" assets folder, e.g. an ImagePath of "a.png"
     * opens "images/a.png". An IOException is printed and leaves the view's image as it was; if
     * the bytes cannot be decoded, decodeStream gives null and the view's image is cleared.
     */
    public void SetBitmapImage(ImageView circularImageView, int i){
        try {
            InputStream inputStream =  activity.getAssets().open("images/" +recylerViewDataModel.getRecylerViewArrayList().get(i).ImagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            circularImageView.setImageBitmap(bitmap);
            inputStream.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {

        // Read anew on each call, so the count follows whatever the model's list holds at that
        // moment.
        return recylerViewDataModel.getRecylerViewArrayList().size();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means RecyclerView only reuses a holder for the same
        // position, which keeps the position captured in each holder's click listener matching the
        // row it shows.
        return position;
    }



    class HolidayHolder extends RecyclerView.ViewHolder {
        ImageView circularImageView;
        TextView tvName, tvUserName, tvFollower, tvFollowing, tvPost;
        CardView cardView;

        /**
         * The position argument is the view type from onCreateViewHolder; both fonts are loaded
         * from the assets anew for every holder.
         */
        public HolidayHolder(View itemView, final int position) {
            super(itemView);

            circularImageView = itemView.findViewById(R.id.circularImageView);
            tvName = itemView.findViewById(R.id.tvName);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvFollower = itemView.findViewById(R.id.tvFollowers);
            tvFollowing = itemView.findViewById(R.id.tvFollowing);
            tvPost = itemView.findViewById(R.id.tvPost);
            cardView = itemView.findViewById(R.id.cardview);

            Typeface Bold = Typeface.createFromAsset(activity.getAssets(), "fonts/artico_bold.otf");
            Typeface Regular = Typeface.createFromAsset(activity.getAssets(), "fonts/artico_regular.otf");
            tvName.setTypeface(Bold);
            tvUserName.setTypeface(Regular);
            tvFollower.setTypeface(Regular);
            tvFollowing.setTypeface(Regular);
            tvPost.setTypeface(Regular);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extras are read when the card is clicked, from the entry at the holder's
                    // fixed position, so DetailsActivity receives that entry's current title, user
                    // id, image path, counts and video path under the keys shown.
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("name",recylerViewDataModel.getRecylerViewArrayList().get(position).VideoTitle);
                    intent.putExtra("nickName",recylerViewDataModel.getRecylerViewArrayList().get(position).igUserID);
                    intent.putExtra("imagePath",recylerViewDataModel.getRecylerViewArrayList().get(position).ImagePath);
                    intent.putExtra("follower",recylerViewDataModel.getRecylerViewArrayList().get(position).follower);
                    intent.putExtra("following",recylerViewDataModel.getRecylerViewArrayList().get(position).following);
                    intent.putExtra("post",recylerViewDataModel.getRecylerViewArrayList().get(position).post);
                    intent.putExtra("videoPath",recylerViewDataModel.getRecylerViewArrayList().get(position).VideoPath);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
