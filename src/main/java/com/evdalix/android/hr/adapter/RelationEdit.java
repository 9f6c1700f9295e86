package com.evdalix.android.hr.adapter;

/**
 * The choices a type picker lists through RelationTypeAdapter.
 */
public interface RelationEdit {

    /**
     * One choice, shown by its name.
     */
    interface RelationType {
        CharSequence getName();
    }
}
