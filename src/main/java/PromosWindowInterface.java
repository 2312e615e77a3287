/*
 * Window operations called from outside: setting the background, closing the frame, clearing all
 * shapes, removing or updating a shape by id, and setting the applet status line.
 */
import java.awt.Color;

//--------------------------------------------------------------------------------
// interfejs okna PROMOS
//--------------------------------------------------------------------------------
public interface PromosWindowInterface {

	public void setBackground(Color c 	      		);
	public void cleanup							();
	public void clearAll						();
	public void removeShape  (int id 			);
	public void updateList (PromosShape shp 	);
	public void initAppletWin(int iWidth, int iHeight, Color theColor, String sName, String sPromVers);
}
