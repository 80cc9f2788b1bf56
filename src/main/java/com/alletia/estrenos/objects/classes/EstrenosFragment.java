/*
 * Empty subclass of SDMFragment that adds nothing of its own.
 */
package com.alletia.estrenos.objects.classes;

import com.alletia.sdatamanager.classes.SDMFragment;

public class EstrenosFragment extends SDMFragment
{
}
