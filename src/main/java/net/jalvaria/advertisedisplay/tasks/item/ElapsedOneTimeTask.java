/*
 * Concrete one-time task with no members of its own; all behaviour comes from BaseOneTimeTask.
 */
package net.jalvaria.advertisedisplay.tasks.item;

public class ElapsedOneTimeTask extends BaseOneTimeTask {
}
