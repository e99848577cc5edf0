package unnamed;

/** Stands in for a library child node of a ListNode. */
public class ChildNode {
}
