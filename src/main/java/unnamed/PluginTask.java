/*
 * Mutable state of one game's plugin, tied to its family.
 */
package unnamed;

import CSProtocol.CSProto;

// A game's plugin and its state: 0 not installed, 1 downloading, 2 downloaded, 3 download failed, 4 installed.
public class PluginTask
{
    private CSProto.FamilyStruct family;
    private int state;
    private int groupId;
    private long progress;
    private long max;

    /**
     * A new task has groupId 0 and a progress of 0 out of 0 until they are set.
     */
    public PluginTask(CSProto.FamilyStruct family, int state)
    {
        this.family = family;
        this.state = state;
    }

    public CSProto.FamilyStruct getFamily()
    {
        return family;
    }

    public void setFamily(CSProto.FamilyStruct family)
    {
        this.family = family;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * progress and max are always replaced together, so one call sets a matching pair, such as 512
     * out of 2048.
     */
    public void setProgress(long progress, long max)
    {
        this.progress = progress;
        this.max = max;
    }
}
