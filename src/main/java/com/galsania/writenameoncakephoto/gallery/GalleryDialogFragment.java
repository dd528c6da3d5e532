/*
 * A DialogFragment subclass that adds no behaviour of its own.
 */
package com.galsania.writenameoncakephoto.gallery;

import androidx.fragment.app.DialogFragment;

public class GalleryDialogFragment extends DialogFragment{
}
