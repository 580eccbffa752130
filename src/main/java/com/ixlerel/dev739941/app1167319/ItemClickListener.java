/*
 * Callback that receives a tapped photo's position in the index.
 */
package com.ixlerel.dev739941.app1167319;

/* Told which photo of the index was tapped. */
public interface ItemClickListener {

    void onPhotoClick(int position);
}
