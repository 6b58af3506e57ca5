/*
 * Groups of raw integer attribute ids, kept as public constant arrays; nothing in this class reads
 * them. Every array is in ascending numeric order, so keep that order when adding or moving
 * entries. Several arrays share values: some are subsets of others, and two of them are identical.
 */
package app.ui;

public final class AttrIds {
    public static final int[] baseAttrs = {16843534, 2130969402};
    public static final int[] checkAttrs = {16843239, 2130969063, 2130969310};
    /**
     * dialogCompactAttrs matches this array without its last entry, and dividerAttrs holds that
     * last entry alone.
     */
    public static final int[] dialogAttrs = {16842930, 16843256, 2130968939, 2130968941, 2130969632};
    public static final int[] dialogCompactAttrs = {16842930, 16843256, 2130968939, 2130968941};
    public static final int[] dividerAttrs = {2130969632};
    public static final int[] listAttrs = {16842994, 16843049, 16843050, 2130968625};
    public static final int[] menuAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968624, 2130968626, 2130968881, 2130968884, 2130968927, 2130968929, 2130969009, 2130969034, 2130969039, 2130969067, 2130969092, 2130969100, 2130969309, 2130969336, 2130969400, 2130969414, 2130969428, 2130969475, 2130969584, 2130969649};
    public static final int[] paddingAttrs = {16843039, 16843040, 2130969238, 2130969242};
    public static final int[] pickerAltAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968895, 2130969476, 2130969477, 2130969484, 2130969485};
    /**
     * Holds the same values as pickerAltAttrs. toggleAttrs is this list without its fourth, fifth
     * and last two entries.
     */
    public static final int[] pickerAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968895, 2130969476, 2130969477, 2130969484, 2130969485};
    public static final int[] prefAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968887, 2130968888, 2130968889, 2130968893, 2130969296, 2130969347};
    public static final int[] rowAttrs = {16842994, 16843062, 2130968619, 2130969247, 2130969397, 2130969421, 2130969629};
    public static final int[] toggleAttrs = {16843247, 16843248, 16843249, 2130968895, 2130969476, 2130969477};
}
