/*
 * Moves the menu one step per call toward its open position (x=0, menuNum 1) or closed position
 * (x=-700, menuNum 2), then has GUI repaint and reposition it. Callers must call menuScroll
 * repeatedly to finish the motion.
 */
package dormeno;

import java.util.Calendar;

public class Animations {
    private static int distance = 0;
    private static long timeOld = Calendar.getInstance().getTimeInMillis();
    
    public static void menuScroll(float delta){
        //Opening
        if(GUI.menuNum == 1){
            distance = 0;
            //Move ontil open
            if(GUI.xPos < distance && Calendar.getInstance().getTimeInMillis() >= timeOld + 50){
                GUI.xPos = (int) (GUI.xPos + ((1 * delta) + 5));
                System.out.println(GUI.xPos);
                GUI.mainFrame.repaint();
                GUI.updateMenuPos();
                timeOld = Calendar.getInstance().getTimeInMillis();
            }
            //clamp to the target position
            else if(GUI.xPos > distance){
                GUI.xPos = distance;
                GUI.updateMenuPos();
                System.out.println("Position reset to: " + GUI.xPos);
            }
        }
        //closing
        else if(GUI.menuNum == 2){
            distance = -700;
            if(GUI.xPos > distance && Calendar.getInstance().getTimeInMillis() >= timeOld + 50){
                GUI.xPos = (int) (GUI.xPos - ((1 * delta) + 5));
                System.out.println(GUI.xPos);
                GUI.mainFrame.repaint();
                GUI.updateMenuPos();
                timeOld = Calendar.getInstance().getTimeInMillis();
            }
            else if(GUI.xPos < distance){
                GUI.xPos = distance;
                GUI.updateMenuPos();
                System.out.println("Position reset to: " + GUI.xPos);
            }
        }
    }
    
}
