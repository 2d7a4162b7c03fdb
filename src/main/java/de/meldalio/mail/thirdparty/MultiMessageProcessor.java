package de.meldalio.mail.thirdparty;

import com.sun.mail.imap.IMAPFolder;

import javax.mail.Message;

/**
 * process() declares no checked exceptions, so implementations report failure by returning false.
 */
public interface MultiMessageProcessor {

    public String getTaskVerb();

    /**
     * Can be used to process multiple messages which have been sorted in groups of
     * messages which has been already rearranged to targeted folders by using the copy/delete steps.
     * 
     * Therefore - any implementing processor just should do whatever he wants, and return a boolean value to the run
     * status of the operation.
     * 
     * @return true, if the task was completed sucessfully, false if any error occurred.
     */
    public boolean process(IMAPFolder fromFolder, Message[] messageChunk);
}
