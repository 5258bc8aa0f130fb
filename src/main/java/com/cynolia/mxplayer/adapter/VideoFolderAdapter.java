/*
 * Binds the folder list to RecyclerView rows that show each folder's name and video count, and
 * reports a tapped row to the single registered listener. The constructor stores the given list
 * itself in a static field, so each new adapter replaces the list that other screens read by
 * index.
 */
package com.cynolia.mxplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolia.mxplayer.R;
import com.cynolia.mxplayer.models.MX_Folder;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> {
    /**
     * Static, so VideoListActivity finds the folder whose index it is given.
     */
    public static ArrayList<MX_Folder> mFilteredList;
    private OnItemClickListener onItemClickListener;

    public VideoFolderAdapter(ArrayList<MX_Folder> arrayList) {
        // Every construction overwrites the shared list, so an index handed out earlier refers to
        // whatever list the newest adapter holds.
        mFilteredList = arrayList;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_folder_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MX_Folder folder = mFilteredList.get(position);
        holder.tvFolderName.setText(folder.getname());
        // The count is the list size followed by a fixed suffix; a folder with two videos shows "2
        // videos".
        holder.tvVideoCount.setText(folder.videoList.size() + " videos");
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, MX_Folder folder, int index);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvFolderName, tvVideoCount;

        ViewHolder(View itemView) {
            super(itemView);

            tvFolderName = (TextView) itemView.findViewById(R.id.tvFolderName);
            tvVideoCount = (TextView) itemView.findViewById(R.id.tvVideoCount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing.
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the list. It is used both to
                // fetch the folder and as the index passed on.
                onItemClickListener.onItemClick(v, mFilteredList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
