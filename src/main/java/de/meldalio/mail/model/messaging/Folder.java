/*
 * Models one mail folder and converts it between four forms: a string map, a database cursor, a
 * ContentValues row and an Android Parcel. Folders form a tree through each one's subFolders list.
 * That list is saved to the database as a JSON string via Gson and is parceled recursively through
 * FolderList. Static helpers map a folder path to a localized display name and an icon by testing
 * it against the special folders (inbox, outbox, sent, drafts, spam, trash, SprachBox). equals and
 * hashCode use the path, the timestamp, the two counts and the can-hold-messages flag, while
 * compareTo orders by name.
 */
package de.meldalio.mail.model.messaging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.database.ContentValueConvertable;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.FolderTable;

import java.util.Arrays;
import java.util.Map;

/**
 * Represents a folder which can contain a list of messages and is identified by
 * a path to the user. Folders can contain sub folders as well.
 */
public class Folder implements Parcelable, ContentValueConvertable, Contract.Folders.Columns, Comparable<Folder>{
    /**
     * Key of the virtual flag in the attribute map; the map constructor sets isVirtual only when
     * this value parses to exactly 1.
     */
    private static final String KEY_IS_VIRTUAL = "virtual_folder";

    /**
     * Database row id read from "_id"; toContentValues does not write it, so it comes only from
     * the map, the cursor or the parcel.
     */
    private long id;
    private FolderPath folderPath;
    private String name;
    private int totalCount;
    private int unseenCount;
    private int hierarchyLevel;
    private long timestamp;
    private FolderList subFolders;
    /**
     * Account the folder belongs to, written as the "account" column; setAccountRecursive sets it
     * on a whole subtree.
     */
    private String accountHash;
    private boolean canHoldMessages;
    /**
     * Raw value of the "folder_type" column; getType and setType pass it through unchanged.
     */
    private long mType;
    private boolean isVirtual;
    /** Whether the server marks the folder as one of its standard folders. */
    private boolean standard;
    /** Whether the account subscribes to the folder (IMAP). */
    private boolean subscribed;
    /** Whether the folder only stands in for a parent that the folder list lacks. */
    private boolean missing;

    /**
     * Argument values for getInstance, selecting an INBOX or an OUTBOX path.
     */
    public static final int INSTANCE_INBOX = 1;
    private static final int INSTANCE_OUTBOX = 0;

    public static final String PATH_SEPARATOR = "/";
    
    /**
     * Leaves every field at its default, including a null path and a null subFolders list, so
     * addSubFolder and setAccountRecursive need setSubFolders to be called first.
     */
    public Folder() {
    	// empty constructor no validation of path
    }

    public Folder(String name, String path) {
    	this(name, new FolderPath(path));
    }

    /**
     * Starts with an empty subfolder list, so children can be added right away.
     */
    public Folder(String name, FolderPath path) {
		super();
		this.name = name;
		this.folderPath = path;
		this.subFolders = new FolderList();
	}
    
    /**
     * Returns 0 for a null or unparseable value, because the exception from Long.parseLong is
     * swallowed; for example null gives 0 and "42" gives 42.
     */
    private long getLong(String in){
    	long retVal = 0;
    	try{
    		retVal = Long.parseLong(in);
    		
    	} catch (Exception ex){
    		
    	}
    	return retVal;
    }
    
    /**
     * Absent or non-numeric numbers become 0 through getLong. can_hold_messages is true for any
     * nonzero value, while virtual_folder must be exactly 1, so a value of 2 sets the first flag
     * but not the second. subFolders stays null.
     */
    public Folder(Map<String, String> attributes) {
    	
    	 id = getLong(attributes.get("_id"));
    	 
         folderPath = new FolderPath(attributes.get("path"));
         name = attributes.get("name");
         hierarchyLevel = (int) getLong(attributes.get("hierarchy_level"));
         unseenCount =    (int) getLong(attributes.get("unread_count"));
         totalCount = (int) getLong(attributes.get("total_count"));
         timestamp =  getLong(attributes.get("timestamp"));
         canHoldMessages = getLong(attributes.get("can_hold_messages")) != 0 ;
         mType =  getLong(attributes.get("folder_type"));
         isVirtual = getLong(attributes.get(KEY_IS_VIRTUAL)) == 1;
    	
    }

    /**
     * Reads only the columns the cursor has: getColumnIndex returns -1 for an absent column, and
     * the matching field keeps its default. Without a subfolders column the list stays null. The
     * flag and type columns are decoded by FolderTable.
     */
    public Folder(Cursor cursor) {
    	final int idColumn = cursor.getColumnIndex("_id");
        if (idColumn != -1) {
            id = cursor.getLong(idColumn);
        }
    	final int pathColumn = cursor.getColumnIndex("path");
        if (pathColumn != -1) {
            folderPath = new FolderPath(cursor.getString(pathColumn));
        }
        final int nameColumn = cursor.getColumnIndex("name");
        if (nameColumn != -1) {
            name = cursor.getString(nameColumn);
        }
        final int hierarchyLevelColumn = cursor.getColumnIndex("hierarchy_level");
        if (hierarchyLevelColumn != -1) {
            hierarchyLevel = cursor.getInt(hierarchyLevelColumn);
        }
        final int unseenCountColumn = cursor.getColumnIndex("unread_count");
        if (unseenCountColumn != -1) {
            unseenCount = cursor.getInt(unseenCountColumn);
        }
        final int totalCountColumn = cursor.getColumnIndex("total_count");
        if (totalCountColumn != -1) {
            totalCount = cursor.getInt(totalCountColumn);
        }
        final int timestampColumn = cursor.getColumnIndex("timestamp");
        if (timestampColumn != -1) {
            timestamp = cursor.getLong(timestampColumn);
        }
        final int subFoldersColumn = cursor.getColumnIndex("subfolders");
        if (subFoldersColumn != -1) {
            // The column holds the JSON written by toContentValues; Gson rebuilds the nested
            // FolderList from it.
            subFolders = new Gson().fromJson(cursor.getString(subFoldersColumn), FolderList.class);
        }
        if (cursor.getColumnIndex("can_hold_messages") != -1) {
            canHoldMessages = FolderTable.hasCanHoldMessagesFlagSet(cursor);
        }
        if (cursor.getColumnIndex("folder_type") != -1) {
            mType = FolderTable.getType(cursor);
        }
    }

    /**
     * Writes the persisted columns; the id and the virtual flag are not among them.
     */
    @Override
    public ContentValues toContentValues() {
        final ContentValues folderValues = new ContentValues();
        folderValues.put("name", name);
        if (folderPath != null) {
        	folderValues.put("path", folderPath.getPath());
            // The sort key is derived from the path by FolderTable, so it is set only together
            // with the path.
            folderValues.put("folder_sort", FolderTable.makeSortKey(folderPath.getPath(), 0L));
        }
        folderValues.put("timestamp", timestamp);
        folderValues.put("hierarchy_level", hierarchyLevel);
        // The whole subfolder tree is stored as one JSON string in this row.
        folderValues.put("subfolders", new Gson().toJson(subFolders));
        folderValues.put("unread_count", unseenCount);
        folderValues.put("total_count", totalCount);
        folderValues.put("account", accountHash);
        folderValues.put("can_hold_messages", canHoldMessages ? 1 : 0);
        folderValues.put("folder_type", mType);

        return folderValues;
    }

    /**
     * Every key except path must be present, because the getAs methods return null for a missing
     * key and unboxing that null into a primitive field throws. A missing path keeps the current
     * one.
     */
    @Override
    public void fromContentValues(ContentValues values) {
        this.name = values.getAsString("name");
        if (values.containsKey("path")) {
            this.folderPath = new FolderPath(values.getAsString("path"));
        }
        this.unseenCount = values.getAsInteger("unread_count");
        this.totalCount = values.getAsInteger("total_count");
        this.timestamp = values.getAsLong("timestamp");
        this.hierarchyLevel = values.getAsInteger("hierarchy_level");
        this.subFolders =  new Gson().fromJson(values.getAsString("subfolders"), FolderList.class);
        this.canHoldMessages = values.getAsBoolean("can_hold_messages");
        this.mType = values.getAsLong("folder_type");
        this.accountHash = values.getAsString("account");
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    private Folder(Parcel in) {
		id = in.readLong();
		folderPath = in.readParcelable(FolderPath.class.getClassLoader());
		name = in.readString();
		hierarchyLevel = in.readInt();
		totalCount = in.readInt();
		unseenCount = in.readInt();
		timestamp = in.readLong();
		subFolders = in.readParcelable(FolderList.class.getClassLoader());
		accountHash = in.readString();
		canHoldMessages = in.readInt() == 1;
        // If reading the type fails, the stack trace is printed and mType stays 0, and isVirtual
        // is still read afterwards.
        try {
            mType = in.readLong();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isVirtual = in.readInt() == 1;
	}

    public long getType() {
        return mType;
    }

    public void setType(long type) {
        mType = type;
    }

    /**
     * Turns the path string into a FolderPath before choosing the display name.
     */
    public static String getDisplayName(Context context, String folderName, String path) {
        return getDisplayName(context, folderName, new FolderPath(path));
    }
    
    /**
     * Uses the last '/'-separated segment as the name, so "Work/Projects" yields "Projects" unless
     * the path is a special folder. A path made only of separators splits into no pieces and is
     * kept whole.
     */
    public static String getDisplayName(Context context, String path) {
    	String[] splitPath = path.split("/");
    	String folderName = path;
    	if (splitPath.length > 0) {
    		folderName =  splitPath[splitPath.length - 1];
    	}
    	
        return getDisplayName(context, folderName, path);
    }

    public static String getDisplayName(Context context, Folder folder) {
    	return getDisplayName(context, folder.name, folder.folderPath);
    }

    /**
     * Tests the special folders in a fixed order and returns the localized name of the first
     * match; any other path keeps folderName. folderPath must be non-null.
     */
    private static String getDisplayName(Context context, String folderName, FolderPath folderPath) {
        if (folderPath.isInbox()) {
            folderName = context.getResources().getString(R.string.folder_list_name_INBOX);
        } else if (folderPath.isOutbox()) {
            folderName = context.getResources().getString(R.string.folder_list_name_OUTBOX);
        } else if (folderPath.isSent()) {
            folderName = context.getResources().getString(R.string.folder_list_name_SENT);
        } else if (folderPath.isDrafts()) {
            folderName = context.getResources().getString(R.string.folder_list_name_DRAFTS);
        } else if (folderPath.isSpam()) {
            folderName = context.getResources().getString(R.string.folder_list_name_SPAM);
        } else if (folderPath.isTrash()) {
            folderName = context.getResources().getString(R.string.folder_list_name_TRASH);
        } else if(folderPath.isSprachBox()) {
            folderName = context.getResources().getString(R.string.folder_list_name_SPRACHBOX);
        }

        return folderName;
    }
    
    public static int getDisplayIcon(String path) {
    	return getDisplayIcon(new FolderPath(path));
    }
    
    public int getDisplayIcon() {
    	return getDisplayIcon(folderPath);
    }
    
    /**
     * Inbox and outbox share the inbox icon, and a path matching no special folder gets the
     * generic folder icon.
     */
    private static int getDisplayIcon(FolderPath folderPath) {
        int icon = R.drawable.ic_folder;

        if (folderPath.isInbox() || folderPath.isOutbox()) {
            icon = R.drawable.ic_inbox;
        } else if (folderPath.isSent()) {
            icon = R.drawable.ic_send;
        } else if (folderPath.isDrafts()) {
            icon = R.drawable.ic_draft;
        } else if (folderPath.isSpam()) {
            icon = R.drawable.ic_spam_message;
        } else if (folderPath.isTrash()) {
            icon = R.drawable.ic_trash;
        }else if (folderPath.isSprachBox()) {
            icon = R.drawable.ic_sprachbox;
        }

        return icon;
    }
    
    /**
     * Any value other than the two instance constants leaves the FolderPath as its no-arg
     * constructor made it. The folder comes from the empty constructor, so its name and subFolders
     * are null.
     */
    public static Folder getInstance(int instance) {
        Folder folder = new Folder();
        FolderPath folderPath = new FolderPath();
        if (instance == INSTANCE_OUTBOX) {
            folderPath.setPath("OUTBOX");
        } else if (instance == INSTANCE_INBOX) {
            folderPath.setPath("INBOX");
        }
        folder.setFolderPath(folderPath);
        return folder;
    }
    
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Instance form of the display-name lookup, falling back to this folder's own name.
     */
    public String getDisplayName(Context context) {
        return getDisplayName(context, name, folderPath);
    }

    public FolderPath getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(FolderPath folderPath) {
        this.folderPath = folderPath;
    }

    public int getUnseenCount() {
        return unseenCount;
    }

    public void setUnseenCount(int unseenCount) {
        this.unseenCount = unseenCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean canHoldMessages() {
        return canHoldMessages;
    }

    public void setCanHoldMessages(boolean canHoldMessages) {
        this.canHoldMessages = canHoldMessages;
    }

    public FolderList getSubFolders() {
        return subFolders;
    }

    /**
     * Replaces the list with a new one holding the given folders in argument order.
     */
    public void setSubFolders(Folder... subFolders) {
        this.subFolders = new FolderList();
        this.subFolders.addAll(Arrays.asList(subFolders));
    }
    
    /**
     * Needs a non-null list, which the name/path constructors and setSubFolders provide.
     */
    public void addSubFolder(Folder subFolder) {
    	this.subFolders.add(subFolder);
    }
    
    /**
     * Called while FolderList flattens a tree: the children move into the flat list, so this
     * folder stops holding them.
     */
    void clearSubFolders() {
    	subFolders = null;
    }
    
    public void setSubFolders(FolderList subFolders) {
		this.subFolders = subFolders;
	}

    public int getHierarchyLevel() {
        return hierarchyLevel;
    }

    public void setHierarchyLevel(int hierarchyLevel) {
        this.hierarchyLevel = hierarchyLevel;
    }

    // include special folder handling
    public void setHierarchyLevelWithSpecialFolderHandling(int hierarchyLevel) {
        // Special folders get fixed levels whatever the argument: inbox gets 0 and the other
        // special folders get 1. Only ordinary folders take the given level, so trash called with
        // 3 still gets 1. folderPath must be non-null.
        if (this.folderPath.isInbox()) {
            this.hierarchyLevel = 0;
        } else if (this.folderPath.isTrash() || this.folderPath.isSprachBox() || this.folderPath.isSpam() ||
                this.folderPath.isSent() || this.folderPath.isDrafts() || this.folderPath.isOutbox()) {
            this.hierarchyLevel = 1;
        } else {
            this.hierarchyLevel = hierarchyLevel;
        }
    }

    @Override
    public String toString() {
        final StringBuilder string = new StringBuilder();
        string.append(this.getClass().getSimpleName()).append(" [");
        string.append("folderPath=").append(folderPath);
        string.append(", totalCount=").append(totalCount);
        string.append(", unseenCount=").append(unseenCount);
        string.append(", timestamp=").append(timestamp);
        string.append(" subfolders=").append(subFolders);
        string.append(" canHoldMessages=").append(canHoldMessages);
        string.append(" type=").append(mType);
        string.append("]");
        return string.toString();
    }
    
    /**
     * Recursive short form: the path's compact text, followed by the compact subfolder list only
     * when subfolders exist.
     */
    String toStringCompact() {
    	final StringBuilder string = new StringBuilder();
    	string.append(folderPath != null ? folderPath.toStringCompact() : "FolderPath {empty}");
    	if (subFolders != null && !subFolders.isEmpty()) {
            string.append(" ").append(subFolders.toStringCompact());
        }
    	return string.toString();
    }
    
	/**
	 * Combines the same fields that equals compares, so equal folders hash alike; the timestamp is
	 * folded by XOR of its high and low 32 bits.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((folderPath == null) ? 0 : folderPath.hashCode());
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result + totalCount;
		result = prime * result + unseenCount;
		result = prime * result + (canHoldMessages ? 1 : 0);
		return result;
	}

	/**
	 * Two folders are equal when the path, timestamp, total and unseen counts and
	 * can-hold-messages flag match; id, name, type, account and subfolders are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Folder other = (Folder) obj;
		if (folderPath == null) {
			if (other.folderPath != null)
				return false;
		} else if (!folderPath.equals(other.folderPath))
			return false;
		if (timestamp != other.timestamp
				|| totalCount != other.totalCount
				|| unseenCount != other.unseenCount
				|| canHoldMessages != other.canHoldMessages)
			return false;
		return true;
	}

	/**
	 * Orders by name only, so two folders with the same name compare as 0 even when equals says
	 * they differ; both names must be non-null.
	 */
	@Override
	public int compareTo(Folder another) {
		return name.compareTo(another.name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order must match the Parcel constructor. Subfolders are written as a FolderList,
	 * which writes each child Folder in turn, so the whole tree is parceled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeParcelable(folderPath, flags);
		dest.writeString(name);
		dest.writeInt(hierarchyLevel);
		dest.writeInt(totalCount);
		dest.writeInt(unseenCount);
		dest.writeLong(timestamp);
		dest.writeParcelable(subFolders, flags);
		dest.writeString(accountHash);
		dest.writeInt(canHoldMessages ? 1 : 0);
		dest.writeLong(mType);
        dest.writeInt(isVirtual ? 1 : 0);
	}

	public static final Parcelable.Creator<Folder> CREATOR  =
		new Parcelable.Creator<Folder>() {
            public Folder createFromParcel(Parcel in) {
                return new Folder(in);
            }
            public Folder[] newArray(int size) {
                    return new Folder[size];
            }
    };
	
	/**
	 * Sets the account depth-first on this folder and every descendant; each folder in the tree
	 * needs a non-null subFolders list, because the loop iterates it directly.
	 */
	public void setAccountRecursive(String accountHash) {
		this.accountHash = accountHash;
		for (Folder folder : subFolders) {
			folder.setAccountRecursive(accountHash);
		}
	}

	public String getAccountHash() {
		return accountHash;
	}

    /**
     * Returns if this folder is a virtual folder
     * @return true if this folder is a virtual folder
     */
	public boolean isVirtual() {
        return isVirtual;
    }

    /**
     * Sets if this folder is a virtual folder
     * @param isVirtual true to set this folder to be a virtual folder, else false
     */
	public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setMissing(boolean missing) {
        this.missing = missing;
    }

    /** A folder that only stands in for a missing parent can't be chosen. */
    public boolean isDisabled() {
        return missing;
    }

    /** Whether the folder is one of the predefined folders (inbox, sent, drafts, ...). */
    public boolean isSystemFolder() {
        return folderPath != null && FolderPath.getPredefinedPaths().contains(folderPath.getPath());
    }
}
