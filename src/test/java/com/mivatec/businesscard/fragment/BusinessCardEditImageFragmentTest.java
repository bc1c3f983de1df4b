/*
 * Drives the album editor against the stub server. Each test starts a new merchant whose card
 * holds three images. The first image is the head image, and the grid lists the rest followed by a
 * tile for adding more, as the counts below bear out. Picked pictures upload in the background.
 * The title's right button saves the list, after which the stored list and the cached card must
 * agree.
 */
package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.businesscard.entity.ImageUriEntity;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album editor: head image plus grid, add, replace, delete, upload queue, save. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardEditImageFragmentTest {
    /**
     * The three seed images in order; the first one becomes the head image.
     */
    private static final String A = "http://cdn.example/a.jpg", B = "http://cdn.example/b.jpg", C = "http://cdn.example/c.jpg";
    private ServerEntity card;

    @Before
    public void merchant() throws Exception {
        newMerchant();
        ServerEntity seed = new ServerEntity();
        seed.setImageList(new ArrayList<>(Arrays.asList(A, B, C)));
        save(seed);
        // The loaded card is the entity that later assertions expect the editor's save to change
        // in place.
        card = load();
    }

    private static boolean uploaded(FragmentActivity a) {
        for (ImageUriEntity e : ((BaseEditImageFragment<?>) top(a)).mImageUrlList) {
            // An entry without a net URL is still uploading; an empty list counts as uploaded.
            if (!e.isHasNetUrl()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void addedAndReplacedImagesAreUploadedAndSaved() throws Exception {
        FragmentActivity a = open(BusinessCardFragment.class);
        click(view(a, R.id.album_fragment).findViewById(R.id.namecard_edit_rv_albums));
        assertTrue(top(a) instanceof BusinessCardEditImageFragment);
        GridView grid = view(a, R.id.card_image_edit_gridView);
        // The three cells are B, C and the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        // Position 2 is the add tile, so the two pictures picked from it are appended after B and
        // C.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent asked = pick(a, picture("d.png"), picture("e.png"));
        assertEquals(4, asked.getIntExtra("max_chose_count", 0));
        click(view(a, R.id.card_image_edit_head_image));
        pick(a, picture("h.png"));
        // Two pictures were added to the grid and the head was replaced, giving B, C, d, e and the
        // tile.
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(StandIn.until(() -> uploaded(a)));

        click(view(a, R.id.user_title_share_rv));
        // The save shows a dialog while it runs, and once that dialog closes the post has
        // finished.
        assertTrue(StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        List<String> stored = fetch().getImageList();
        assertEquals(5, stored.size());
        // The stored order puts the head first, then the grid: h, B, C, d, e.
        assertTrue(stored.get(0).endsWith("/h.png"));
        assertEquals(Arrays.asList(B, C), stored.subList(1, 3));
        assertTrue(stored.get(3).endsWith("/d.png") && stored.get(4).endsWith("/e.png"));
        assertEquals(stored, card.getImageList());
    }

    @Test
    public void aDeletionAsksBeforeLeavingAndIsSavedOnRequest() throws Exception {
        FragmentActivity a = open(BusinessCardEditImageFragment.class);
        GridView grid = view(a, R.id.card_image_edit_gridView);
        // The first grid cell is B, so A and C remain, and the grid now holds C and the tile.
        click(grid.getChildAt(0).findViewById(R.id.card_image_edit_delete_bt));
        assertEquals(2, grid.getAdapter().getCount());

        click(view(a, R.id.title_back));
        ConfirmDialog asked = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Declining keeps the editor open and saves nothing, so the server still has all three
        // images.
        click(asked.findViewById(R.id.negative_tx));
        assertTrue(top(a) instanceof BusinessCardEditImageFragment);
        assertEquals(Arrays.asList(A, B, C), fetch().getImageList());

        click(view(a, R.id.user_title_share_rv));
        // Saving updates the cached card too; its list shrinking to two marks the save as done.
        assertTrue(StandIn.until(() -> card.getImageList().size() == 2));
        assertEquals(Arrays.asList(A, C), fetch().getImageList());
    }

    @Test
    public void anAlbumSavedBeforeTheCardIsCachedIsStored() throws Exception {
        // Signing out and starting a fresh merchant leaves no card cached, so the save has to work
        // without one.
        UserCenter.instance().signOut();
        newMerchant();
        FragmentActivity a = open(BusinessCardEditImageFragment.class);
        click(view(a, R.id.card_image_edit_head_image));
        pick(a, picture("solo.png"));
        assertTrue(StandIn.until(() -> uploaded(a)));
        click(view(a, R.id.user_title_share_rv));
        assertTrue(StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        List<String> stored = fetch().getImageList();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).endsWith("/solo.png"));
    }
}
