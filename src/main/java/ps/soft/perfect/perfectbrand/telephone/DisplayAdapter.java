package ps.soft.perfect.perfectbrand.telephone;

/**
 * Holds DataModel, the saved contact X_DataBase.getContact returns for each row of its Contact
 * table.
 */
public class DisplayAdapter {

    /**
     * A saved contact: its name (ContactName) and number (Number).
     */
    public static class DataModel {
        public final String name;
        public final String number;

        public DataModel(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }
}
