/*
 * Supplies one AttachmentDetailFragment per page of a pager over a message's attachments, built
 * from parallel lists that all use the page position as index. The page count is attachmentsCount,
 * not a list size, so each list needs at least that many entries.
 */
package de.meldalio.mail.emma.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.meldalio.mail.emma.fragments.AttachmentDetailFragment;

import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Folder;

import java.util.List;

public class AttachmentDetailViewPagerAdapter extends FragmentStatePagerAdapter {

	public List<String> folderPathList;
	public List<String> fileNameList;
	public String messageId;
	public List<Integer> attachmentIndexList;
	public List<AttachmentMetaData> attachmentMetaDataList;
	public Folder folder;
	public int attachmentsCount;

	public AttachmentDetailViewPagerAdapter(FragmentManager fm,
			List<String> folderPathList, List<String> fileNameList,
			String messageId, List<Integer> attachmentIndexList,
			List<AttachmentMetaData> attachmentMetaDataList, Folder folder,
			int attachmentsCount) {
		super(fm);
		this.folderPathList = folderPathList;
		this.fileNameList = fileNameList;
		this.messageId = messageId;
		this.attachmentIndexList = attachmentIndexList;
		this.folder = folder;
		this.attachmentMetaDataList = attachmentMetaDataList;
		this.attachmentsCount = attachmentsCount;
	}

	@Override
	public int getCount() {
		return attachmentsCount;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager creates fragments on demand; page 2 takes the third entry of every list, and
		// the fragment also receives its position and the total count.
		return AttachmentDetailFragment.newInstance(folderPathList.get(position), fileNameList.get(position),
				messageId, attachmentIndexList.get(position), attachmentMetaDataList.get(position),
				folder, position, attachmentsCount);
	}
}
