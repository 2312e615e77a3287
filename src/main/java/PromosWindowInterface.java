import java.awt.Color;

//--------------------------------------------------------------------------------
// interfejs okna PROMOS
//--------------------------------------------------------------------------------
public interface PromosWindowInterface {

	public void setBackground(Color c 	      		);
	public void cleanup							();
	public void clearAll						();
	public void removeShape  (int i 			);
	public void updateList (PromosShape shp 	);
	public void initAppletWin(int i, int j, Color c, String s, String s1);
}
