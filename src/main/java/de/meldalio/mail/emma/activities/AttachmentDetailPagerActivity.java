/*
 * Full-screen pager over one message's attachments. onCreate reads parallel lists and a starting
 * position from the launching Intent and hands them to a ViewPager adapter. The toolbar title is
 * built from the 1-based page number and attachmentsCount. Every menu action indexes fileNameList,
 * attachmentMetaDataList and attachmentIndexList at the pager's current item, so those lists must
 * line up page for page. Save asks the media scanner to index image files, and send opens
 * ComposeActivity with the attachment file as its stream.
 */
package de.meldalio.mail.emma.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.view.adapter.AttachmentDetailViewPagerAdapter;

import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.mime.MimeType;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class AttachmentDetailPagerActivity extends BaseActivity {

    /**
     * Intent extra keys; the list extras are read as ArrayLists, and position i in each list
     * describes page i.
     */
    public static final String KEY_FOLDER_PATH = "FOLDER_PATH";
    public static final String KEY_FILE_NAME = "FILE_NAME";
    public static final String KEY_ATTACHMENT_INDEX = "ATTACHMENT_INDEX";
    public static final String KEY_MESSAGE_ID = "MESSAGE_ID";
    public static final String KEY_FOLDER = "FOLDER";
    public static final String KEY_ATTACHMENT_META_DATA = "ATTACHMENTS_META_DATA";
    public static final String KEY_SELECTED_ATTACHMENT_POSITION = "SELECTED_ATTACHMENT_POSITION";
    public static final String KEY_ATTACHMENTS_COUNT = "ATTACHMENTS_COUNT";
    /**
     * Passed to startActivityForResult when sendViaEmail opens the compose screen.
     */
    public static final int OPEN_COMPOSE_REQUEST_CODE = 1001;

    @Inject
    public AttachmentStore attachmentStore;

    public List<String> folderPathList;
    public List<String> fileNameList;
    public String messageId;
    public List<Integer> attachmentIndexList;
    public Folder folder;
    public List<AttachmentMetaData> attachmentMetaDataList;
    public ViewPager attachmentsViewPager;
    public TextView toolBarTitle;
    /**
     * selectedAttachmentPosition is 0-based like the pager, while titlePosition is 1-based for
     * display.
     */
    public int selectedAttachmentPosition;
    public int attachmentsCount;
    public int titlePosition;

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly, and the toolbar home button routes here as well.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachment_detail_pager_activity);
        initToolBar();
        getDataFromBundle();
        // Example: opening at pager position 2 gives titlePosition 3.
        titlePosition = selectedAttachmentPosition + 1;
        attachmentsViewPager = (ViewPager) findViewById(R.id.attachment_detail_pager_activity_view_pager);
        AttachmentDetailViewPagerAdapter attachmentDetailViewPagerAdapter =
                new AttachmentDetailViewPagerAdapter(getSupportFragmentManager(), folderPathList, fileNameList, messageId, attachmentIndexList, attachmentMetaDataList, folder, attachmentsCount);
        attachmentsViewPager.setAdapter(attachmentDetailViewPagerAdapter);
        attachmentsViewPager.setCurrentItem(selectedAttachmentPosition);
        attachmentsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, with position being the leftmost
                // visible page. While dragging from the third page toward the fourth, position
                // stays 2 and the title stays 3 until the fourth page is fully shown.
                AttachmentDetailPagerActivity.this.titlePosition = position + 1;
                setToolBarTitle();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.message_attachment_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These lookups run for every menu item, home included, so the lists must be present and
        // must cover the current page.
        int currentItem = attachmentsViewPager.getCurrentItem();
        String currentFileName = fileNameList.get(currentItem);
        MimeType mimeType = attachmentMetaDataList.get(currentItem).getType();
        switch (item.getItemId()) {
            case R.id.menu_attachment_detail_preview_save:
                savePhotoToGallery(currentFileName, mimeType);
                return true;
            case R.id.menu_attachment_detail_preview_send_via_email:
                sendViaEmail(currentFileName, mimeType);
                return true;
            case android.R.id.home: // Tapping home work like tapping back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A missing list extra comes back null, and a missing int extra falls back to 0.
     */
    private void getDataFromBundle() {
        folderPathList = getIntent().getStringArrayListExtra(KEY_FOLDER_PATH);
        fileNameList = getIntent().getStringArrayListExtra(KEY_FILE_NAME);
        messageId = getIntent().getStringExtra(KEY_MESSAGE_ID);
        attachmentIndexList = getIntent().getIntegerArrayListExtra(KEY_ATTACHMENT_INDEX);
        folder = (Folder) getIntent().getParcelableExtra(KEY_FOLDER);
        attachmentMetaDataList = getIntent().getParcelableArrayListExtra(KEY_ATTACHMENT_META_DATA);
        selectedAttachmentPosition = getIntent().getIntExtra(KEY_SELECTED_ATTACHMENT_POSITION, 0);
        attachmentsCount = getIntent().getIntExtra(KEY_ATTACHMENTS_COUNT, 0);
    }

    private void initToolBar() {
        // The toolbar is set up only when the layout contains it.
        if (findViewById(R.id.attachment_detail_pager_activity_toolbar) != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.attachment_detail_pager_activity_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.Telekom_Base_TextAppearance_ActionBar_Title);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
            toolBarTitle = (TextView) toolbar.findViewById(R.id.attachment_detail_pager_activity_toolbar_title);
            setToolBarTitle();

        }
    }

    private void savePhotoToGallery(String currentFileName, MimeType mimeType) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The file is resolved by folder path, message id, file name and the page's attachment
        // index, the same way as in sendViaEmail.
        File file = attachmentStore.fileManager.createAttachmentFile(folder.getFolderPath().getPath(), messageId, currentFileName, attachmentIndexList.get(attachmentsViewPager.getCurrentItem()));
        // Only the top-level type is compared: image/png and image/jpeg both take the scan branch,
        // application/pdf does not. The broadcast asks the media scanner to index the existing
        // file at that Uri.
        if (mimeType.getType().equals("image")) {
            scanIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanIntent);
            Toast.makeText(AttachmentDetailPagerActivity.this, "Your Photo has been saved to gallery", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AttachmentDetailPagerActivity.this, "Your File has been saved to Download Folder", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendViaEmail(String currentFileName, MimeType mimeType) {
        // we will always compose a brand new email from this screen

        Intent intent = new Intent(this, ComposeActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        // The MIME type is rebuilt from its parts, for example image and jpeg give image/jpeg.
        intent.setType(mimeType.getType() + "/" + mimeType.getSubtype());
        // The draft starts empty: no subject, no recipients, and not a reply to all.
        intent.putExtra("EXTRA_SUBJECT", "");
        intent.putParcelableArrayListExtra("EXTRA_RECIPIENTS", null);
        intent.putExtra("EXTRA_REPLY_TO_ALL", false);
        // The attachment file is found by folder path, message id, file name and the page's
        // attachment index, so folder must be non-null here.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachmentStore.fileManager.createAttachmentFile(folder.getFolderPath().getPath(), messageId, currentFileName, attachmentIndexList.get(attachmentsViewPager.getCurrentItem()))));
        intent.putExtra("EXTRA_IS_IN_SEARCH", false);
        startActivityForResult(intent, OPEN_COMPOSE_REQUEST_CODE);
    }

    private void setToolBarTitle() {
        Resources resources = getResources();
        // The first titlePosition chooses the plural form; the second titlePosition and
        // attachmentsCount are the format arguments. For example, page 1 of 3 uses the one form
        // with 1 and 3.
        String toolBarTitleString = resources.getQuantityString(R.plurals.email_detail_action_bar_title, this.titlePosition, this.titlePosition, attachmentsCount);
        toolBarTitle.setText(toolBarTitleString);
    }

}
