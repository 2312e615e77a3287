/*
 * Base class for shapes, holding the shared position, size, background and identity fields. Its
 * draw, mouse and readShape do nothing, so subclasses override them to paint, react to clicks and
 * decode themselves from a DataInputStream.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosShape extends Component
{
	protected int id;
	protected int idType = 0;
	protected boolean bAlreadySet = false;
	public PromosThread proThrd;
	protected boolean bPainted;
	protected boolean bMember;
	protected boolean hasInit;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	public Color background;
	public boolean bColUsed = false;
	public PromosRotateCanvas rotCanvas = null;

	public void draw(Graphics dc)
	{
	}

    /**
	 *  Create a new PromosShape object.
	 *
	 * @param  id
	 */
    public PromosShape(int id)
	{
		this.id = id;
		bMember = true;
		hasInit = false;
		proThrd = null;
		// Both constructors set idType to -1, replacing the field initializer of 0; a subclass
		// such as PromosRadio sets its own type afterwards.
		idType = -1;
		bAlreadySet = false;
	}

	public PromosShape()
	{
		id = -1;
		bMember = false;
		hasInit = false;
		proThrd = null;
		idType = -1;
		bAlreadySet = false;
	}


	public void mouse(PromosThread proThrd, int mtype, int px, int py)
	{

	}


	/**
	 * A shape is equal to another only if this shape was built with an id (bMember) and the other
	 * is a PromosShape with the same id. A shape made with the no-argument constructor equals
	 * nothing, not even itself.
	 */
	public boolean equals(Object thisObject)
	{
		if(!bMember)
		{
			return false;
		}
		if(thisObject instanceof PromosShape)
		{
			if(id != ((PromosShape)thisObject).id)
			{
				return false;
			} else
			{
				return true;
			}
		} else
		{
			return false;
		}
	}

	public boolean isFocusable()
	{
		return false;
	}


	public void readShape(DataInputStream shapeImp) throws IOException { }

}
