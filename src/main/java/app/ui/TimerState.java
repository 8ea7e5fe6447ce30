/*
 * Holds a timer's start time, last time and running flag, with the times kept as unparsed strings;
 * SettingsPrefs stores and restores it as one comma-joined string.
 */
package app.ui;

public class TimerState {
    private String startTime;
    private String lastTime;
    private Boolean running;

    public TimerState(String startTime, String lastTime, String running) {
        this.startTime = startTime;
        this.lastTime = lastTime;
        // Only the exact string "true" gives TRUE; any other text gives FALSE, and null throws
        // NullPointerException.
        this.running = (running.equals("true")) ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getRunning(){
        return this.running;
    }
    public String getStartTime(){
        return this.startTime;
    }
    public String getLastTime(){
        return this.lastTime;
    }

    public void setRunning(Boolean running){
        this.running = running;
    }
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }
    public void setLastTime(String lastTime){
        this.lastTime = lastTime;
    }



}
