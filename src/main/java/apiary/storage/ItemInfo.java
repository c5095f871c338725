/*
 * Plain holder of title, subtitle and description strings for one displayed item.
 */
package apiary.storage;

public class ItemInfo {

  public String subtitle;

  public String title;
  public String description;

  public ItemInfo(int id, String title, String subtitle, String description) {
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
  }

}
