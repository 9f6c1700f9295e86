package app.hr.salary;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the lazily loaded trees shown as flat lists (company departments, reporting lines).
 * The root made by createRoot is never shown itself; every other node is a row. A node is
 * "selected" once its children have been loaded, and a loaded node shows its children while it is
 * not "enabled": nodes start enabled, so the first toggle after loading opens them.
 */
public class TreeNode {
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private final boolean root;
    private String code;
    private String title;
    private String id;
    private String label = "";
    private String description;
    private Object tag;
    private boolean selected;
    private boolean enabled = true;

    protected TreeNode(boolean root) {
        this.root = root;
    }

    public static TreeNode createRoot() {
        return new TreeNode(true);
    }

    /** A node of the same kind as this one, for createChild. */
    protected TreeNode newNode() {
        return new TreeNode(false);
    }

    /** Appends a child: code is its key (sent when its own children are asked for), title its text. */
    public TreeNode createChild(String code, String title) {
        TreeNode child = newNode();
        child.parent = this;
        child.code = code;
        child.title = title;
        children.add(child);
        return child;
    }

    public TreeNode createChild(String code, String title, String id) {
        TreeNode child = createChild(code, title);
        child.id = id;
        return child;
    }

    public void clearChildren() {
        children.clear();
    }

    /** 0 for a root, 1 for its children and so on. */
    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    private boolean showsChildren(boolean all) {
        return all || root || (selected && !enabled);
    }

    /** Rows of this subtree: this node unless it is a root, then the children it shows (all: every one). */
    public int countNodes(boolean all) {
        int count = root ? 0 : 1;
        if (showsChildren(all)) {
            for (TreeNode child : children) {
                count += child.countNodes(all);
            }
        }
        return count;
    }

    /** The row at position among the rows countNodes counts, or null past the end. */
    public TreeNode getNodeAt(int position, boolean all) {
        if (!root) {
            if (position == 0) {
                return this;
            }
            position--;
        }
        if (showsChildren(all)) {
            for (TreeNode child : children) {
                int rows = child.countNodes(all);
                if (position < rows) {
                    return child.getNodeAt(position, all);
                }
                position -= rows;
            }
        }
        return null;
    }

    /** Loaded and without children. */
    public boolean isLeaf() {
        return selected && children.isEmpty();
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void toggleEnabled() {
        enabled = !enabled;
    }
}
