/*
 * A List of Folder that forwards the List calls to an internal ArrayList and adds tree operations:
 * depth-first lookup by path, flattening a tree into one pre-order list, a comparator that puts
 * special folders first, and parceling. Folders nest through their own subFolders lists, so a
 * FolderList is the root of a tree. Flattening takes folders out of that tree by clearing their
 * subfolders, and isFlat records that a list came from flattening.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class FolderList implements Parcelable, List<Folder>{
    
    private final ArrayList<Folder> list;
    /**
     * True only for lists built by flattening; the flag is kept through parceling.
     */
    private final boolean isFlat;
    
    private FolderList(boolean isFlat) {
		list = new ArrayList<Folder>();
		this.isFlat = isFlat;
	}
    
    /**
     * Reads the flat flag, then the count, then that many folders, as writeToParcel writes them; a
     * count of zero or less gives an empty list.
     */
    private FolderList(Parcel in) {
		this.list = new ArrayList<Folder>();
		
		this.isFlat = in.readInt() == 1;
		final int size = in.readInt();
		if (size > 0) {
			list.ensureCapacity(size);
			for (int i = 0; i < size; i++) {
				Folder folder = in.readParcelable(Folder.class.getClassLoader());
				list.add(folder);
			}
		}
	}

	public FolderList() {
    	this(false);
    }
	
	/**
	 * Flattens the whole tree into a new list in pre-order: [A{B{C}}, D] becomes [A, B, C, D].
	 * Each folder that had children ends with null subfolders, so the original tree is taken
	 * apart.
	 */
	public FolderList asFlatHierarchyList() {
		return asFlatHierarchyListUpTo(Integer.MAX_VALUE);
	}
	
	private FolderList asFlatHierarchyListUpTo(int level) {
		return appendToListAndTraverseInOrder(new FolderList(true), this, 0, level);
	}
	
	/**
	 * Adds each folder, then descends into its children while currentLevel is below maxLevel. A
	 * folder at maxLevel is added with its children still attached. The child list is read before
	 * clearing, so the recursion still sees it.
	 */
	private FolderList appendToListAndTraverseInOrder(FolderList internalFolderList, FolderList folderList, int currentLevel, int maxLevel) {
    	for (Folder folder : folderList) {
    		internalFolderList.add(folder);
    		FolderList subFolders = folder.getSubFolders();
    		if (subFolders != null && !subFolders.isEmpty()) {
    			if (currentLevel < maxLevel) {
    				folder.clearSubFolders();
    				appendToListAndTraverseInOrder(internalFolderList, subFolders, currentLevel + 1, maxLevel);
    			}
    		}
    	}
    	return internalFolderList;
    }

	@Override
	public boolean add(Folder object) {
		return list.add(object);
	}

	@Override
	public void add(int location, Folder object) {
		list.add(location, object);
	}

	@Override
	public boolean addAll(Collection<? extends Folder> collection) {
		return list.addAll(collection);
	}

	@Override
	public boolean addAll(int location, Collection<? extends Folder> collection) {
		return list.addAll(location, collection);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public boolean contains(Object object) {
		return list.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return list.containsAll(collection);
	}
	
	/**
	 * Searches depth-first in pre-order and returns the first folder whose path string equals
	 * path, or null. Each folder on the way needs a non-null path, and null subfolder lists are
	 * skipped.
	 */
	public Folder getByPath(String path){
		Iterator<Folder> iter = list.iterator();
		while (iter.hasNext()) {
			Folder folder = iter.next();
			if (folder.getFolderPath().getPath().equals(path)) {
				return folder;
			}
			FolderList sub = folder.getSubFolders();
			if (sub == null) {
				continue;
			}
			Folder subFolder = sub.getByPath(path);
			if (subFolder != null) {
				return subFolder;
			}
		}
		return null;
	}
	
	public boolean containsFolderPath(String path) {
		return getByPath(path) != null;
	}

	@Override
	public Folder get(int location) {
		return list.get(location);
	}

	@Override
	public int indexOf(Object object) {
		return list.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public Iterator<Folder> iterator() {
		return list.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return list.lastIndexOf(object);
	}

	@Override
	public ListIterator<Folder> listIterator() {
		return list.listIterator();
	}

	@Override
	public ListIterator<Folder> listIterator(int i) {
		return list.listIterator(i);
	}

	@Override
	public Folder remove(int i) {
		return list.remove(i);
	}

	@Override
	public boolean remove(Object object) {
		return list.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return list.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return list.retainAll(collection);
	}

	@Override
	public Folder set(int location, Folder object) {
		return list.set(location, object);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public List<Folder> subList(int start, int end) {
		return list.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return list.toArray(array);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + list.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FolderList other = (FolderList) obj;
		return list.equals(other.list);
	}
	
	@Override
	public String toString() {
		return list.toString();
	}
	
	/**
	 * Puts special folders first, in the order inbox, SprachBox, drafts, sent, spam, trash. All
	 * other folders, the outbox included, compare as 0 with one another, so a stable sort keeps
	 * their input order.
	 */
	public static class SystemFolderOrder implements Comparator<Folder> {
		
		private int sysFolderValue(Folder folder) {
			FolderPath path = folder.getFolderPath();
			int value;
			if (path.isInbox()) {
				value = Integer.MAX_VALUE;
			} else if (path.isSprachBox()) {
				value = Integer.MAX_VALUE - 1;
			} else if (path.isDrafts()) {
				value = Integer.MAX_VALUE - 2;
			} else if (path.isSent()) {
				value = Integer.MAX_VALUE - 3;		
			} else if (path.isSpam()) {
				value = Integer.MAX_VALUE - 4;
			} else if (path.isTrash()) {
				value = Integer.MAX_VALUE - 5;				
			} else {
				value = 0;				
			}
			return value;
		}
		
		@Override
		public int compare(Folder lhs, Folder rhs) {
			int result = 0;
			// Equal folders compare as 0 before any ranking. The subtraction can't overflow,
			// because each value is 0 or near Integer.MAX_VALUE: drafts (MAX-2) as lhs against
			// inbox (MAX) gives 2, so drafts sorts after inbox.
			if (lhs != rhs && !lhs.equals(rhs)) {
				int lhsValue = sysFolderValue(lhs);
				// as sysFolderValue returns smaller values for unset
				// instead of bigger we compare rhs with lhs instead of lhs with rhs
				int rhsValue = sysFolderValue(rhs);
				if (lhsValue > 0 || rhsValue > 0) {
					result = rhsValue - lhsValue;
				}
			}
			return result;
		}
	}
	
	/**
	 * Returns null rather than "[]" for an empty list; null entries print as {null}.
	 */
	public String toStringCompact() {
		if (isEmpty()) {
			return null;
		}
		
		final StringBuilder builder = new StringBuilder(size() * 16);
		builder.append('[');
		final Iterator<Folder> iterator = iterator();
		while (iterator.hasNext()) {
			final Folder folder = iterator.next();
			if (folder != null) {
				builder.append(folder.toStringCompact());
			} else {
				builder.append("{null}");
			}
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}
		builder.append(']');
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the flat flag and the size before the folders, the order the Parcel constructor reads
	 * them in.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isFlat ? 1 : 0);
		dest.writeInt(list.size());
		if (!list.isEmpty()) {
			for (Folder folder : this) {
				dest.writeParcelable(folder, flags);
			}
		}
	}
	
	public static final Parcelable.Creator<FolderList> CREATOR  =
		new Parcelable.Creator<FolderList>() {
            public FolderList createFromParcel(Parcel in) {
                return new FolderList(in);
            }
            public FolderList[] newArray(int size) {
                    return new FolderList[size];
            }
    };
}
