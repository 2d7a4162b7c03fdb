/*
 * Reports a folder path that was not found. Both constructors build the same "folder '…' not
 * found" message and store the path; the second also keeps the cause.
 */
package de.meldalio.mail.thirdparty;

public class InvalidFolderException extends ThirdPartyMailException {

    public final String folderPath;
    
    public InvalidFolderException(
        final String folderPath) {
        super("folder '" + folderPath + "' not found");
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }
    
    public InvalidFolderException(
            final String path, 
            final Throwable throwable) {
        super("folder '" + path + "' not found", throwable);
        this.folderPath = path;
    }
}
