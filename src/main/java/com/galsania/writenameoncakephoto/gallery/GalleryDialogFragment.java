package com.galsania.writenameoncakephoto.gallery;

/**
 * Dialog fragment with no members of its own.
 */
public class GalleryDialogFragment extends b.k.a.c_2{
}
