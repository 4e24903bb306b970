/*
 * Callbacks for three kinds of event, each an int plus boolean flag.
 */
package listener;

public interface ActionListener {
 public void  FollowAction(int PostOwnerId,boolean isFollwed);
 public void PostViewAction(int CustId,boolean openProfile);
 public void DeleteAction(int DeletedPostId,boolean isPostDeleted);

}
