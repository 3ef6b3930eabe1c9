/*
 * Concrete repeating task with no members of its own; all behaviour comes from BaseRepeatTask.
 */
package net.jalvaria.advertisedisplay.tasks.item;

public class ElapsedRepeatTask extends BaseRepeatTask {
}
