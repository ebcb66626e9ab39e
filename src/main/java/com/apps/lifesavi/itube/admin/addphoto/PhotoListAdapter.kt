/*
 * Binds one grid cell per image URL. Picasso loads each URL into the cell's thumbnail, and tapping
 * the thumbnail passes that same URL to the result callback.
 */
package com.apps.lifesavi.itube.admin.addphoto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.squareup.picasso.Picasso

class PhotoListAdapter(val result:(String)-> Unit,private val imageUrls: Array<String>) : RecyclerView.Adapter<PhotoListAdapter.PhotoListViewHolder>() {

    /**
     * The URL array is fixed at construction, so the item count never changes.
     */
    override fun getItemCount(): Int = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_catagory, parent, false)
        return PhotoListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoListViewHolder, position: Int) {
        Picasso.get().load(imageUrls[position]).into(holder.view.findViewById<ImageView>(R.id.imageview_thumbnail));
        // The click listener is set again on every bind and captures the bound position, so a
        // recycled view reports the URL it currently shows.
        holder.view.findViewById<ImageView>(R.id.imageview_thumbnail).setOnClickListener{ result.invoke(imageUrls[position])}
    }

    class PhotoListViewHolder(val view:View) : RecyclerView.ViewHolder(view)
}
