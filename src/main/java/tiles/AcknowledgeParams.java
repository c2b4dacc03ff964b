package tiles;

/** Set of clue letters a level draws its random clues from. */
public final class AcknowledgeParams {

	public final String enabledClueSet;
	public final boolean flag;

	public AcknowledgeParams(String enabledClueSet,boolean flag)
	{
		this.enabledClueSet = enabledClueSet;
		this.flag = flag;
	}
}
