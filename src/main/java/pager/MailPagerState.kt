package pager

/**
 * The scroll position of a mailbox pane, kept in the mailbox state so that the pane comes back
 * where it was left.
 */
class MailPagerState
