package com.drabetro.cloud.views

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * Once a tile's icon has loaded, tints it as the tile's selection state asks (the icon can arrive
 * after FourIconsView has styled the tiles).
 */
class GridImageLoadListener(
    private val imageView: ImageView,
    private val fourIconsView: FourIconsView,
    private val index: Int
) : SimpleImageLoadingListener() {

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        if (view === imageView) {
            fourIconsView.refreshItemStyle(index)
        }
    }
}
