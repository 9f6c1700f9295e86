package app.hr.salary;

/**
 * The roster's tree node (reporting lines and search hits): a TreeNode whose children and rows
 * are TreeItems.
 */
public class TreeItem extends TreeNode {

    private TreeItem(boolean root) {
        super(root);
    }

    public static TreeItem createRoot() {
        return new TreeItem(true);
    }

    @Override
    protected TreeNode newNode() {
        return new TreeItem(false);
    }

    @Override
    public TreeItem createChild(String code, String title) {
        return (TreeItem) super.createChild(code, title);
    }

    @Override
    public TreeItem getNodeAt(int position, boolean all) {
        return (TreeItem) super.getNodeAt(position, all);
    }
}
