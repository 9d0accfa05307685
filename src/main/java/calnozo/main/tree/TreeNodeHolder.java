package calnozo.main.tree;

import calnozo.database.Dataset_IndexHolder;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/*
 * This class contains the parent node of the tree
 */
public class TreeNodeHolder { 

    /**
     * Label node of the tree; its text is the project name of the first holder passed in.
     */
    private final DefaultMutableTreeNode parrentNode; // node to hold the parent node of the tree (name of the project)
    /**
     * Starts with capacity 1 because the constructor always adds the first holder.
     */
    private final ArrayList<Dataset_IndexHolder> indexHolder = new ArrayList<>(1); // array to hold the children

    /**
     * Later holders added through addIndexHolder do not change the node's project name.
     */
    public TreeNodeHolder(Dataset_IndexHolder holder) {
        parrentNode = new DefaultMutableTreeNode(holder.get_ds_projectName()); // sets the parent node to the project name
        indexHolder.add(holder); // add the child node to the holder
    }

    public void addIndexHolder(Dataset_IndexHolder holder) {
        indexHolder.add(holder);
    }

    public String getProjectName() {
        // Gives the user object's text, so it is the project name fixed at construction.
        return parrentNode.toString();
    }

    public DefaultMutableTreeNode getParrentNode() { // returns the parent node of the tree
        return parrentNode;
    }

    /**
     * Returns the live list, so changes made by callers show up in this holder.
     */
    public ArrayList<Dataset_IndexHolder> getChildrenList() { // returns an array list of all children
        return indexHolder;
    }
}
